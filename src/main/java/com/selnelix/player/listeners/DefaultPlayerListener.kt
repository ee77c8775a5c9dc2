/*
 * Lets a subclass listen to player events by overriding only the callbacks it cares about; every
 * method here has an empty body, so events it does not handle are dropped.
 */
package com.selnelix.player.listeners

import com.selnelix.player.model.BoundaryEvent
import com.selnelix.player.model.PinErrorType
import com.selnelix.player.model.PlaybackState
import com.selnelix.player.model.ad.AdBreakStartTimeInfo
import com.selnelix.player.model.error.DrmErrorCode
import com.selnelix.player.model.error.OvpError
import com.selnelix.player.model.error.PlaybackErrorCode

abstract class DefaultPlayerListener : PlayerEventListener {
    override fun onPlayerReady() {
        // Default implementation
    }

    /**
     * position is an Int, while durations and seek positions are Long, so watch the types when
     * comparing them in an override.
     */
    override fun onPositionChanged(position: Int) {
        // Default implementation
    }

    override fun onDurationChanged(duration: Long) {
        // Default implementation
    }

    override fun onBoundaryEvent(boundaryEvent: BoundaryEvent) {
        // Default implementation
    }

    override fun onAdBreakStart(AdBreakStartTimeInfo: AdBreakStartTimeInfo) {
        // Default implementation
    }

    /**
     * error may be null, so an override must handle a call that carries no error details.
     */
    override fun onError(error: OvpError?) {
        // Default implementation
    }

    override fun onDrmError(playbackDrmError: DrmErrorCode, code: Int) {
        // Default implementation
    }

    override fun onPlayError(playError: PlaybackErrorCode, code: Int) {
        // Default implementation
    }

    /**
     * The default never calls listener.onPinResult, so a subclass that must answer a PIN request
     * has to override this method and call it.
     */
    override fun onPinRequired(pinReason: PinErrorType, listener: PinResultListener) {
        // Default implementation
    }

    override fun onPlayStateChanged(playState: PlaybackState) {
        // Default implementation
    }

    /**
     * A plain-text error channel, separate from onError, that is also ignored here.
     */
    override fun onErrorMessage(errorMessage: String) {
        // Default implementation
    }

    override fun onAdBreaksLoaded(adBreakStartTimes: List<Long>) {
        // Default implementation
    }

    /**
     * Likewise never calls bookMarkActionListener; override this to report the bookmark result.
     */
    override fun onBookmarkAction(isBookmarked: Boolean, bookMarkActionListener: BookmarkActionListener) {
        // Default implementation
    }

    override fun onStarted() {
        // Default implementation
    }

    override fun onBufferUpdate(percent: Int) {
        // Default implementation
    }

    override fun onSeekCompleted(position: Long) {
        // Default implementation
    }

    override fun onPause() {
        // Default implementation
    }

    override fun onBitrateChanged(bitrate: Int) {
        // Default implementation
    }

    override fun onLiveOffsetChanged(offset: Long) {
        // Default implementation
    }

    override fun onStop() {
        // Default implementation
    }

    override fun onQualityChanged(quality: Int) {
        // Default implementation
    }

    override fun onRelease() {
        // Default implementation
    }

    override fun onTimerUpdate(seconds: Float, timer: String) {
        // Default implementation
    }
}
