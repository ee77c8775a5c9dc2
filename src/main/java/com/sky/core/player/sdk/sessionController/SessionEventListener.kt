/*
 * Lets a session report events to a listener: status changes, OVP, playback, DRM and HTTP errors,
 * playback progress and duration, seeks, thumbnails, track lists, timed metadata, adverts, PIN
 * prompts and retries. Every callback except dispatch has an empty default body, so an implementer
 * overrides only the events it handles.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.EventData
import com.sky.core.player.sdk.data.PinRequiredInfo
import com.sky.core.player.sdk.data.PinResponseCompletable
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.time.SeekableTimeRange
import com.sky.core.player.addon.common.playback.CommonTimedMetaData

interface SessionEventListener {
    fun sessionStatusChanged(status: SessionStatus) {}
    fun onPlayoutDataReceived(playoutResponse: PlayoutResponse) {}
    fun ovpError(error: OvpException) {}
    fun playbackError(error: PlayerError) {}
    fun playbackDrmError(error: PlaybackDrmError) {}
    /**
     * This callback receives only a numeric HTTP response code, not an exception object.
     */
    fun playbackHttpError(responseCode: Int) {}
    fun playbackCurrentTimeChanged(timeMs: Long) {}
    fun droppedFramesChanged(droppedFrames: Int) {}
    fun playbackDurationChanged(seekableTimeRange: SeekableTimeRange) {}
    fun playbackBitrateChanged(bitrate: Int) {}
    fun playbackSeekStarted(position: Long) {}
    fun playerDidSeek() {}
    fun onAvailableThumbnails() {}
    fun onCachedThumbnails() {}
    /**
     * Audio and text tracks arrive together in one call.
     */
    fun onTracksChanged(audioTracks: List<AudioTrackMetaData>, textTracks: List<TextTrackMetaData>) {}
    fun onEventBoundaryChanged(eventData: EventData) {}
    fun onTimedMetaData(commonTimedMetadata: CommonTimedMetaData) {}

    fun onShowNonLinearAd(nonLinearAdEvent: NonLinearAdEvent) {}

    /**
     * The empty default never uses callback, so a listener that must answer PIN prompts has to
     * override this method and use callback itself.
     */
    fun onPinRequired(sessionItem: SessionItem, info: PinRequiredInfo, callback: PinResponseCompletable) {}

    fun onPinSuccess() {}
    fun onLivePrerollCompleted() {}

    fun onSessionRetryStarted() {}

    fun onSessionRetrySucceeded() {}
    fun onEndOfEventMarkerReceived(position: Long) {}

    fun dispatch(key: Int, vararg args: Any?): Any?
}
