/*
 * Callback contract through which a client receives playback errors, state, position, tracks, ads,
 * PIN requests and session lifecycle events. An implementer must provide exactly ten members:
 * onBitrateChanged, onError, onPlayerError, onException, onPinRequired, onStateChanged,
 * onTrackChanged, onReady, onBufferingChanged and onDurationChanged. Every other method defaults
 * to doing nothing, except provideAdvertisingViews, which defaults to returning null.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.NonLinearAdData
import com.sky.core.player.sdk.addon.AddonManagerAction
import com.sky.core.player.sdk.addon.playout.CommonEventData
import com.sky.core.player.sdk.addon.playout.PlayerViewObstructions
import com.sky.core.player.sdk.common.TrackMetaData
import com.sky.core.player.sdk.common.model.PlayoutResponse
import com.sky.core.player.sdk.data.EventData
import com.sky.core.player.sdk.data.PinCallbacks
import com.sky.core.player.sdk.data.PinRequiredInfo
import com.sky.core.player.sdk.data.SessionItemWrapper
import com.sky.core.player.sdk.exception.DrmError
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.time.SeekableTimeRange

interface PlayerEventListener {

    fun onBitrateChanged(bitrateInKbps: Int)

    fun onError(error: OvpException)

    fun onPlayerError(playerError: PlayerError)

    fun onException(exception: PlaybackDrmError)

    fun onPinRequired(sessionItem: SessionItemWrapper, requiredInfo: PinRequiredInfo, pinCallbacks: PinCallbacks)

    fun onStateChanged(state: PlaybackState)

    fun onPositionChanged(position: Long) {}

    fun onNonLinearAdEvent(nonLinearAdEvent: AdCallbacks) {}

    fun onPlayerEvent(eventData: EventData) {}

    /**
     * Both track lists arrive in one call, so the default body ignores them together.
     */
    fun onTracksChanged(
        audioTracks: List<TrackMetaData>,
        subtitleTracks: List<TrackMetaData>
    ) {}

    fun onTrackChanged(timeRange: SeekableTimeRange)

    fun onReady()

    fun onBufferingChanged(percentFull: Int)

    fun onDurationChanged(duration: Long)

    fun onStarted() {}

    fun onSeekCompleted(position: Long) {}

    fun onPlayoutResponded() {}

    fun onPlayoutResponse(playoutResponse: PlayoutResponse) {}

    fun onDrmFailed(error: DrmError, fatal: Boolean) {}

    fun onPinDecisionHandled() {}

    fun onPlaybackCompleted() {}

    fun onPlaybackFinished() {}

    fun onPlaybackKilled() {}

    /**
     * The implementer answers through callback, possibly later. The default body never invokes
     * callback, so no ad breaks are ever returned unless this is overridden.
     */
    fun onAdBreaksRequested(position: Long, fromSeek: Boolean, callback: (List<AdBreakData>) -> Unit) {}

    fun onAdBreaksUpdated(adBreaks: List<AdBreakData>, position: Long, fromSeek: Boolean) {}

    fun onNonLinearAd(nonLinearAd: NonLinearAdData) {}

    /**
     * The default returns null, which supplies no view obstructions.
     */
    fun provideAdvertisingViews(): PlayerViewObstructions? = null

    fun onStateTransitionsReset() {}

    fun onAudioTrackSelected(index: Int) {}

    fun onSubtitleTrackSelected(index: Int) {}

    fun onTrackSelected(index: Int) {}

    fun onMuteChanged(muted: Boolean) {}

    fun onBufferedPositionChanged(position: Long) {}

    fun onErrorCode(errorCode: Int) {}

    fun onBoundaryEvent(eventData: CommonEventData) {}

    /**
     * The listener receives the whole SetMaximumBitrate action rather than a bare number.
     */
    fun onMaximumBitrateRequested(action: AddonManagerAction.SetMaximumBitrate) {}

    fun onBookmarkUpdate() {}

    fun onSessionSuspended() {}

    fun onSessionStopping() {}

    fun onClose() {}

    fun onSessionEnded() {}
}
