/*
 * Declares the callbacks through which player playback, seek, buffering and ad events are reported
 * to an mParticle media session. In MParticleWrapperImpl, sessionDidStart opens the session that
 * later calls report into.
 */
package com.sky.core.player.sdk.addon.mParticle

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.playback.PlaybackRequest

interface MParticleWrapper {
    fun sessionDidStart(playoutResponseData: PlaybackRequest, assetMetadata: MediaItem?)
    fun playbackCurrentTimeChanged(currentTime: Long)
    fun logAdEnd(adSelectionResponse: Map<String,String>?)
    fun logPause()
    fun logSeekEnd(byOffset: Long)
    fun logSeekStart(byOffset: Long)
    fun logMediaContentEnd()
    fun  logFrameRateChange(frameRateChanged : Int)
    fun logAdBreakEnd()
    fun  logMediaSessionEnd()
    fun logSegmentStart(assetMetadata: MediaItem?, )
    fun logAdBreakStart(adBreak: AdBreakData)
    fun logSegmentEnd()
    fun logPlay()
    fun logAdStart(ad: AdData, adBreak: AdBreakData)
    fun logAdSkip()
    /**
     * Segment index and count default to null, so callers that do not track segments can leave
     * them out.
     */
    fun logBufferStart(segmentIndex: Long? = null, indexCount: Long? = null)
    fun logBufferEnd(segmentIndex: Long? = null, indexCount: Long? = null)
    fun logBitrateChange(bitrate :Int)
}
