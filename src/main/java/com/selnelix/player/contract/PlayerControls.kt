package com.selnelix.player.contract

import com.selnelix.player.SubtitleStyle
import com.selnelix.player.listeners.PlayerListener
import com.selnelix.player.model.PlayerParams
import com.selnelix.player.model.TrackInfo

/**
 * The player controls interface that provides
 * the base methods for the Video Player.
 */
interface PlayerControls {

    /**
     * Loads the given player params.
     *
     * @param playerParams the params to play.
     */
    fun load(
        playerParams: PlayerParams,
        onError: (Throwable) -> Unit,
        extras: Map<String, String>,
        subtitleStyle: SubtitleStyle?
    )

    /**
     * Provides if the video is playing.
     *
     * @return Boolean 'TRUE' if video still playing.
     */
    fun isPlaying(): Boolean

    /**
     * The bounded alternative audio tracks for player.
     *
     * @return The alternative audio tracks for player.
     */
    fun getAlternativeAudioTracks(): List<TrackInfo>

    /**
     * The bounded alternative subtitles for the player.
     *
     * @return The alternative subtitle tracks for the player.
     */
    fun getAlternativeSubtitleTracks(): List<TrackInfo>

    /**
     * [SubtitleStyle] for player.
     *
     * @return The subtitle appearance.
     */
    fun getPlayerSubtitleAppearance(): SubtitleStyle?

    fun addListener(listener: PlayerListener)

    /**
     * Sets the player position.
     *
     * @param progress of the position.
     */
    fun setPosition(progress: Int)

    fun pause()

    /**
     * Counterpart of addListener; pass the same listener instance that was added.
     */
    fun removeListener(listener: PlayerListener)

    /**
     * Volume and brightness are plain Int levels.
     */
    fun setVolume(volume: Int)

    fun play()

    fun setBrightness(brightness: Int)

    fun stop()

    /**
     * Seeking moves relative to the current position, unlike setPosition, which takes an absolute
     * progress.
     */
    fun seekForward()

    fun seekBackward()

    /**
     * Muting is separate from setVolume.
     */
    fun mute()

    fun unmute()

    /**
     * show and hide change what is displayed, not whether playback runs.
     */
    fun show()

    fun hide()
}
