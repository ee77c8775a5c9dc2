package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.addon.PlayerExperience
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import com.sky.core.player.sdk.playlist.PlaylistEventListener
import com.sky.core.player.sdk.playlist.PlaylistSession
import com.sky.core.player.sdk.playlist.SessionStateHolder
import com.sky.core.player.sdk.userExperience.UserExperience

/**
 * Internal Session Controller interface.
 */
interface SessionControllerInternal : PlayerSession, PlaylistSession, PlaylistEventListener, UserExperience {

    /**
     * Updates the current player experience configuration.
     *
     * @param updatedExperience the new experience configuration to apply
     */
    fun updateExperience(updatedExperience: PlayerExperience)

    /**
     * Shuts down the session.
     *
     * @param applyToMultiSessionPlayer indicates whether this session is part of a multi-session player transition
     */
    fun shutdown(applyToMultiSessionPlayer: Boolean = false)

    /**
     * Plays or prepares the next item for playback within the current playlist.
     *
     * @param override an optional override that will be applied to the play action
     */
    fun playNextItem(override: StartAction.Override?)

    /**
     * Performs the given start action for this session.
     *
     * @param startAction the action to execute
     */
    fun performAction(startAction: StartAction)

    /**
     * Stops the session.
     */
    fun stop(): Unit

    /**
     * Resets the player for the given playlist session state.
     *
     * @param player the current player instance
     * @param playlistSessionState the playlist session state
     * @param clearMedia whether the media should be cleared
     */
    fun resetPlayer(
        player: PlayerEngineItemInternal?,
        playlistSessionState: SessionStateHolder,
        clearMedia: Boolean
    )
}
