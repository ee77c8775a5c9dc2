/*
 * Declares what a playback session offers its caller: read-only playback state, volume, transport
 * and seek controls, track and subtitle choice, advert listener registration and a keyed dispatch.
 * seekToLive is the only member with a body, and it delegates to seek, so an implementation gets
 * it by supplying seek. Getters marked UiThread must be read from the UI thread.
 */
package com.sky.core.player.sdk.sessionController

import android.graphics.Bitmap
import androidx.annotation.FloatRange
import androidx.annotation.UiThread
import com.sky.core.player.sdk.log.VideoStartupTimeDataItem
import com.sky.core.player.sdk.ui.UiMode
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import ij.AssetMetadata2
import ij.ConstantSourceZeta
import java.util.Date

interface SessionController {
    @get:UiThread
    val currentPosition: Long

    /**
     * Callers should pass a volume from 0.0 to 1.0 inclusive, for example 0.5. The range comes
     * from an annotation on the setter parameter; the interface has no code that enforces it.
     */
    @get:UiThread
    @setparam:FloatRange(from = 0.0, to = 1.0)
    var volume: Float

    @get:UiThread
    val videoDimensions: Pair<Int, Int>

    val isNearLiveEdge: Boolean

    val VSTLogs: String?

    val VSTTotals: List<VideoStartupTimeDataItem>

    fun showDebugVideoView()
    fun hideDebugVideoView()

    /**
     * The thumbnail comes back through the callback rather than as a return value, and it may be
     * null.
     */
    fun getThumbnailFor(position: Long, callback: (bitmap: Bitmap?) -> Unit)

    fun moveSubtitleVertically(position: Int)

    fun onUiModeChanged(mode: UiMode)

    fun play()
    fun pause()
    fun resume()
    fun selectAudio(index: Int)
    fun selectSubtitle(index: Int)
    fun disableSubtitles()
    fun mute(mute: Boolean = true)
    fun addAdvertEventListener(advertEventListener: AdEventListener)
    fun removeAdvertEventListener(advertEventListener: AdEventListener)
    fun startWaitingForUserInput()
    fun endWaitingForUserInput()

    fun updateAssetMetadata(assetMetadata: AssetMetadata2?)

    /**
     * By default the position is absolute and no completion callback is passed. When onComplete is
     * given, it receives a list of AdBreakData.
     */
    fun seek(position: Long, relative: Boolean = false, onComplete: ((adBreaks: List<AdBreakData>) -> Unit)? = null)
    // The default offset is derived from a runtime value
    fun seekForward(offset: Long = ConstantSourceZeta.value() xor (0x1d481cae8af6904aL xor 0x2d278f5028d071f5L), relative: Boolean = false, onComplete: ((adBreaks: List<AdBreakData>) -> Unit)? = null)
    /**
     * The default offset is the companion constant, 15000.
     */
    fun seekBack(offset: Long = DEFAULT_FAST_FORWARD_REWIND_AMOUNT, relative: Boolean = false, onComplete: ((adBreaks: List<AdBreakData>) -> Unit)? = null)
    fun seekTo(date: Date)
    fun seekToPlaybackStart()
    fun seekToLive() {
        // A position of -1 stands for the live point
        seek(-1L)
    }

    fun dispatch(key: Int, vararg args: Any?): Any?

    fun removeSessionEventListener()

    companion object {
        const val DEFAULT_FAST_FORWARD_REWIND_AMOUNT: Long = 15000
    }
}
