/*
 * Declares the callbacks a player reports to: readiness, play state, position and timing, errors,
 * ads, PIN and bookmark requests, and release.
 */
package com.selnelix.player.listeners

import com.selnelix.player.model.BoundaryEvent
import com.selnelix.player.model.PinErrorType
import com.selnelix.player.model.PlaybackState
import com.selnelix.player.model.ad.AdBreakStartTimeInfo
import com.selnelix.player.model.error.DrmErrorCode
import com.selnelix.player.model.error.OvpError
import com.selnelix.player.model.error.PlaybackErrorCode

interface PlayerListener {

    fun onTimerUpdate(seconds: Float, timer: String)

    fun onPlayerReady()

    fun onPositionChanged(position: Int)

    fun onDurationChanged(duration: Long)

    fun onBoundaryEvent(boundaryEvent: BoundaryEvent)

    fun onAdBreakStart(adBreakStartTimeInfo: AdBreakStartTimeInfo)

    fun onError(error: OvpError?)

    fun onDrmError(playbackDrmError: DrmErrorCode, code: Int)

    fun onPlayError(playError: PlaybackErrorCode, code: Int)

    /**
     * The PIN is passed back through listener.onPinResult.
     */
    fun onPinRequired(pinReason: PinErrorType, listener: PinResultListener)

    fun onPlayStateChanged(playState: PlaybackState)

    fun onErrorMessage(errorMessage: String)

    fun onAdBreaksLoaded(adBreakStartTimes: List<Long>)

    fun onBookmarkAction(isBookmarked: Boolean, bookMarkActionListener: BookmarkActionListener)

    fun onStarted()

    /**
     * Callers may leave out percent and then send -1; overrides inherit this default, because
     * Kotlin does not let them redeclare it.
     */
    fun onBufferUpdate(percent: Int = -1)

    fun onSeekCompleted(position: Long)

    fun onPause()

    fun onBitrateChanged(bitrate: Int)

    fun onLiveOffsetChanged(offset: Long)

    fun onStop()

    fun onQualityChanged(quality: Int)

    fun onRelease()

    /**
     * Empty companion so that extension members can be called as PlayerListener.name.
     */
    companion object
}
