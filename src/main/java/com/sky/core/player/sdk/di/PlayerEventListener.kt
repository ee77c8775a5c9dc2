package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.common.TrackMetaData
import com.sky.core.player.sdk.data.EventData
import com.sky.core.player.sdk.data.PinCallbacks
import com.sky.core.player.sdk.data.PinRequiredInfo
import com.sky.core.player.sdk.data.SessionItemWrapper
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.time.SeekableTimeRange

/**
 * Members with empty default bodies are optional to override. Every other callback must be
 * implemented.
 */
interface PlayerEventListener {

    fun onBitrateChanged(bitrateInKbps: Int)

    fun onError(error: OvpException)

    fun onPlayerError(playerError: PlayerError)

    fun onException(exception: PlaybackDrmError)

    fun onPinRequired(sessionItem: SessionItemWrapper, requiredInfo: PinRequiredInfo, pinCallbacks: PinCallbacks)

    /**
     * Receives the SDK-level PlaybackState, usually mapped from PlayerState via
     * PlaybackState.fromState.
     */
    fun onStateChanged(state: PlaybackState)

    fun onPositionChanged(position: Long) {}

    fun onNonLinearAdEvent(nonLinearAdEvent: AdCallbacks) {}

    fun onAdEvent(eventData: EventData) {}

    fun onTracksChanged(
        audioTracks: List<TrackMetaData>,
        subtitleTracks: List<TrackMetaData>
    ) {}

    fun onTrackChanged(timeRange: SeekableTimeRange)

    fun onReady()

    fun onBufferingChanged(percentFull: Int)

    fun onDurationChanged(duration: Long)

    fun onStarted() {}

    fun onSeekCompleted(position: Long)

}
