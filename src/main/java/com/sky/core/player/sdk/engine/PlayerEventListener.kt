package com.sky.core.player.sdk.engine

import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.common.TrackMetaData
import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.time.SeekableTimeRange

/**
 * Listener interface for receiving events from the underlying player.
 */
public interface PlayerEventListener : AdEventListener {
    //region Playback Events

    /**
     * Called when the playback state changes.
     * @param state The new [PlayerState].
     */
    public fun onStateChanged(state: PlayerState)

    /**
     * Called when a playback or system error occurs.
     * @param error The reported [PlayerError].
     */
    public fun onError(error: PlayerError)

    /**
     * Called when playback position changes during playback.
     * @param position Current playback position.
     */
    public fun onPositionChanged(position: Long)

    /**
     * Called when the player's buffer changes.
     */
    public fun onBufferChanged(bufferPos: Int)

    /**
     * Called when the player's mute state changes.
     * @param isMuted `true` if the player is muted, otherwise `false`.
     */
    public fun onMuteChanged(isMuted: Boolean)

    /**
     * Called when the available seek range changes.
     * @param start Start position
     * @param end End position
     */
    public fun onSeekRange(start: Long, end: Long)

    /**
     * Called when the player's buffer range changes.
     *
     * @param currentBufferedDurationMs The currently buffered duration, in milliseconds.
     * @param maxBufferedDurationMs The maximum buffered duration, in milliseconds.
     */
    public fun onBufferRangeChanged(currentBufferedDurationMs: Long, maxBufferedDurationMs: Long)

    /**
     * Called when the player's bitrate estimate changes.
     *
     * @param bitrate The currently estimated bitrate.
     */
    public fun onBitrateChanged(bitrate: Int)

    //endregion

    //region Live / DVR Events
    /**
     * Called when duration changes.
     */
    public fun onPlaybackDurationChanged(
        coreDuration: SeekableTimeRange,
        mDurationSeekableRange: SeekableTimeRange = coreDuration
    )

    /**
     * Called when loading fails.
     */
    public fun onLoadFailure(url:String, reason:String, exception:PlayerError)

    /**
     * Called when playback fails with a DRM error.
     */
    public fun onPlaybackDrmError(error: PlaybackDrmError)
    //endregion

    //region Ads (CSAI)

    /**
     * Called when fetching CSAI ads fails.
     * @param ex The exception containing the error details.
     */
    public fun onFetchCsaiAdsFailure(
        ex: Exception,
        type: PlaybackType,
        eventId: String? = null
    )
    //endregion

    //region Track changes
    /**
     * Called when available track lists (audio/subtitle) are modified.
     * @param audioTrack The new list of [TrackMetaData] for audio.
     * @param subtitleTrack The new list of [TrackMetaData] for subtitles.
     */
    public fun onTracksChanged(audioTrack: List<TrackMetaData>, subtitleTrack: List<TrackMetaData>)
    //endregion

    //region Listeners
    public fun getParams(): Boolean

    /**
     * Called when the stream carries a [CommonTimedMetaData] item, such as an ad event.
     * @param item The timed metadata received.
     */
    public fun onAdEvent(item: CommonTimedMetaData)
    //endregion
}
