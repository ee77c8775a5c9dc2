/*
 * Declares the entry point clients use to start a single playback session or a playlist, change
 * the player experience, stop playback and release the controller.
 */
package com.sky.core.player.sdk.playerController

import ads.AdListener
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.PlayerExperience
import com.sky.core.player.sdk.playlist.PlaylistListener
import com.sky.core.player.sdk.playlist.PlaylistState
import com.sky.core.player.sdk.prefetch.PrefetchingController
import com.sky.core.player.sdk.sessionController.SessionEventListener
import com.sky.core.player.sdk.sessionController.PlayerSession
import com.sky.core.player.sdk.userExperience.UserExperienceController
import com.sky.core.player.sdk.playlist.Playlist
import errors.PlayerException
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.data.SessionMetadata

@Instrumented
interface PlayerController {
    /**
     * Only sessionItem is required; the other arguments default to empty options and metadata, no
     * listeners or controllers and no ad listeners, and PlayerException may be thrown instead of a
     * PlayerSession being returned.
     */
    @Throws(PlayerException::class)
    fun startSession(
        sessionItem: SessionItem,
        options: SessionOptions = SessionOptions(),
        sessionMetadata: SessionMetadata = SessionMetadata(),
        sessionEventListener: SessionEventListener? = null,
        prefetchingController: PrefetchingController? = null,
        adEventListeners: List<AdListener> = emptyList(),
        userExperienceController: UserExperienceController? = null
    ): PlayerSession
    fun updatePlayerExperience(newExperience: PlayerExperience)
    /**
     * Each playlist entry pairs an item with its own metadata while options apply to the whole
     * list; by default the playlist starts INACTIVE at index 0.
     */
    fun startPlaylist(
        sessions: List<Pair<SessionItem, SessionMetadata>>,
        options: SessionOptions = SessionOptions(),
        initialState: PlaylistState = PlaylistState.INACTIVE,
        initialIndex: Int = 0,
        playlistListener: PlaylistListener? = null
    ): Playlist
    fun stop()
    val version: Int
        get() = 3

    fun release()
}
