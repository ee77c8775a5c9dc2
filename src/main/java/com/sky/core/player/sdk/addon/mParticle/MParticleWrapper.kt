package com.sky.core.player.sdk.addon.mParticle

import ij.AdBreak2
import ij.AdData
import ij.AssetMetadata2
import ij.PlayoutResponseData

/**
 * Callbacks from playback and ads, each mapped to an mParticle media session event.
 */
interface MParticleWrapper {
    fun sessionDidStart(playoutResponseData: PlayoutResponseData, assetMetadata: AssetMetadata2?)
    fun playbackCurrentTimeChanged(currentTime: Long)
    fun logAdEnd(adSelectionResponse: Map<String,String>?)
    fun logPause()
    fun logSeekEnd(byOffset: Long)
    fun logSeekStart(byOffset: Long)
    fun logMediaContentEnd()
    fun  logFrameRateChange(frameRateChanged : Int)
    fun logAdBreakEnd()
    fun  logMediaSessionEnd()
    fun logSegmentStart(assetMetadata: AssetMetadata2?, )
    fun logAdBreakStart(adBreak: AdBreak2)
    fun logSegmentEnd()
    fun logPlay()
    fun logAdStart(ad: AdData, adBreak: AdBreak2)
    fun logAdSkip()
    /**
     * Indices default to null. MParticleWrapperImpl ignores them and reports its own tracked
     * playhead instead.
     */
    fun logBufferStart(segmentIndex: Long? = null, indexCount: Long? = null)
    fun logBufferEnd(segmentIndex: Long? = null, indexCount: Long? = null)
    fun logBitrateChange(bitrate :Int)
}
