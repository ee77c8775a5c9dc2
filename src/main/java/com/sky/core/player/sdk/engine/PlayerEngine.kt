package com.sky.core.player.sdk.engine

import android.view.View
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.sdk.common.TrackMetaData
import com.sky.core.player.sdk.common.model.PlayoutResponse
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.subtitles.SubtitleAppearance

/**
 * Player engine contract — a common interface for controlling the underlying player.
 */
public interface PlayerEngine {
    //region Lifecycle

    /**
     * Prepares playback for the given playout [response], [adBreaks] and [adIds].
     */
    public fun prepare(
        response: PlayoutResponse,
        adBreaks: List<AdBreakData>,
        adIds: List<String>,
        autoPlay: Boolean
    )

    /** Applies session options to configure player behavior. */
    public fun setSourceConfig(options: SessionOptions)

    /** Starts media playback. */
    public fun play()

    /** Pauses current playback. */
    public fun pause()

    /** Stops playback. */
    public fun stop()

    /** Resets the player. */
    public fun reset()

    /** Releases the player. */
    public fun release()

    /** Clears the player state. */
    public fun clear()

    /** Destroys the engine. */
    public fun destroy()

    /** Returns `true` if playback is currently in progress. */
    public fun isPlaying(): Boolean = false

    /** Returns `true` if the engine is ready for playback. */
    public fun isReady(): Boolean = true

    /** Provides the player's view, if available. */
    public fun getView(): View? = null

    /** Returns the current playback position. */
    public fun getPosition(): Long

    //endregion

    //region Listeners & Configuration

    /** Applies subtitle appearance [trackSettings]. */
    public fun setTrackSettings(trackSettings: SubtitleAppearance)

    /** Registers an external [listener] for player events. */
    public fun addListener(listener: PlayerEventListener)

    /** Removes a previously registered [listener]. */
    public fun removeListener(listener: PlayerEventListener)

    //endregion

    //region Seeking

    /**
     * Seeks to the given [position].
     */
    public fun seekTo(position: Long?, enableAdProgress: Boolean)

    /**
     * Updates cue points from a list of ([Long], [Boolean]) pairs.
     */
    public fun setCuePoints(cuePoints: List<Pair<Long, Boolean>>)

    //endregion

    //region Mute

    /** Mutes or unmutes the player. */
    public fun setMuted(muted: Boolean)

    //endregion

    //region Track selection

    /** Selects the subtitle track by [index]. */
    public fun setSubtitleTrack(index: Int)

    /** Selects the audio track by [index]. */
    public fun setAudioTrack(index: Int)

    /** Selects the video track by [index]. */
    public fun setVideoTrack(index: Int)

    /** Returns all available subtitle track metadata. */
    public fun getSubtitleTracks(): List<TrackMetaData>

    /** Returns all available audio track metadata. */
    public fun getAudioTracks(): List<TrackMetaData>

    //endregion
    public fun onAdBreakStarted(adBreak: AdBreakData) {}
    /**
     * Like onAdBreakStarted, this is a no-op by default, so engines override only the ad hooks
     * they use. isPlaying (false), isReady (true) and getView (null) also have defaults.
     */
    public fun onAdBreakEnded(adBreak: AdBreakData) {}
}
