package com.sky.core.player.sdk.playerEngine.playerBase

import android.graphics.Bitmap
import android.view.View
import androidx.annotation.MainThread
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.prefetch.PrefetchedItem
import com.sky.core.player.sdk.subtitles.SubtitleAppearance
import com.sky.core.player.addon.common.adbreak.AdBreakData

/**
 * Every member of this interface is meant to be called on the main thread.
 */
@MainThread
interface PlayerEngineItem {

    @Suppress("MaxLineLength", "MagicNumber")
    companion object {
        /**
         * 60 seconds, in milliseconds.
         */
        const val LIVE_SEEKABLE_START_ADJUSTMENT = 60_000L
    }

    /**
     * adBreakHeadDirectiveTags may be null, and prefetchedItem defaults to null when none is
     * given.
     */
    fun loadParams(
        playoutUrl: PlayoutResponse,
        adBreaks: List<AdBreakData>,
        adBreakHeadDirectiveTags: List<String>?,
        prefetchedItem: PrefetchedItem? = null
    )

    /**
     * The default of 0 means no adjustment. LIVE_SEEKABLE_START_ADJUSTMENT offers 60_000 ms (60 s)
     * for implementations that return one.
     */
    fun getLiveSeekableStartAdjustment(): Long = 0

    /**
     * Called to register the specific listener for events
     */
    fun addListener(listener: PlayerEngineItemListener)

    /**
     * Called to deregister the existing listener for events
     */
    fun removeListener(listener: PlayerEngineItemListener)

    fun seek(whereTo: Long, isWithinLinear: Boolean = false)

    /**
     * This forwards to seek(), so overriding seek() also changes playerSeek(). Unlike seek(),
     * isWithinLinear has no default here.
     */
    fun playerSeek(whereTo: Long, isWithinLinear: Boolean) {
        seek(whereTo, isWithinLinear)
    }

    fun disposeView()

    fun moveSubtitleVertically(offset: Int)

    fun disableSubtitles()

    fun enableSubtitles(subtitleAppearance: SubtitleAppearance? = null)

    /**
     * Update and apply the provided [appearance]
     */
    fun setSubtitleAppearance(appearance: SubtitleAppearance?)

    /**
     * Clear cached data
     */
    fun clear()

    fun updateSeekQueueAndSeek(seekQueue: List<Pair<Long, Boolean>>)

    /**
     * Called whenever there's an ad break start
     *
     * [adBreak] ad break object
     */
    fun onAdBreakStarted(adBreak: AdBreakData) { /* optional */
    }

    /**
     * Called whenever the ad break has ended.
     */
    fun onAdBreakEnded(adBreak: AdBreakData) { /* optional */
    }

    /**
     * Called whenever there's an ad break data received from live stream
     *
     * [adBreaks] list of ad breaks objects
     */
    fun onLiveSsaiAdBreakDataReceived(adBreaks: List<AdBreakData>) { /* optional */
    }

    /**
     * Reset ad break data
     */
    fun resetAdBreakData() { /* optional */
    }


    fun showDebugVideoView()

    fun hideDebugVideoView()

    var volume: Float

    fun selectAudio(index: Int)

    fun selectSubtitle(index: Int)

    /**
     * Starts the Playback with the player engine.
     */
    fun play()

    /**
     * Starts at the beginning of playback position
     */
    fun seekToPlaybackStart()

    /**
     * Pauses associated player engine's playback
     */
    fun pause()

    /**
     * Associated player engine's playback will be resumed from the paused position.
     */
    fun resume()

    /**
     * Stops associated player engine's playback.
     */
    fun stop()

    /**
     * Mutes the volume associated player engine's playback
     */
    fun mute(isMuted: Boolean = true)


    /**
     * Implementations that don't override the members below report these defaults: isInactive
     * false, videoSize (0, 0), no playerView, no thumbnail, and isValid true.
     */
    val currentPositionInMilliseconds: Long
    val isInactive: Boolean
        get() = false
    val videoSize: Pair<Int, Int>
        get() = Pair(0, 0)
    val playerView: View?
        get() = null
    suspend fun getThumbnailFor(position: Long): Bitmap? = null
    val isValid: Boolean
        get() = true

    fun setMaximumBitrate(bitrate: Long?, isInitial: Boolean)
    fun start(sessionOptions: SessionOptions)

}
