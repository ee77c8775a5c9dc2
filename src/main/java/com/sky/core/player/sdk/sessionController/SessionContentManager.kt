package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.userExperience.UserExperienceController
import com.sky.core.player.sdk.vpi.PlayerEventListener
import com.sky.core.player.sdk.exception.SessionError
import session.ContentMetadata
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionOptions

/**
 * requestPlayout reports its outcome only through the response callback, not a return value.
 * startContentSession takes streamPosition as a function, so the position can be read whenever it
 * is needed instead of being fixed at the call. loadContent and unloadContent both take a
 * SessionItem.
 */
interface SessionContentManager {
    /**
     * Adds content to the manager.
     */
    fun loadContent(sessionItem: SessionItem): Unit

    /**
     * Removes content from the manager.
     */
    fun unloadContent(sessionItem: SessionItem): Unit

    /**
     * Updates the session options.
     */
    fun setSessionOptions(newSessionOptions: SessionOptions): Unit

    /**
     * Retrieves the current CDN name.
     */
    fun getCdnName(): String?

    /**
     * Adds a listener.
     */
    fun addListener(listener: PlayerEventListener.Listener)

    /**
     * Requests the playout for the given session item and reports the outcome to [response].
     */
    fun requestPlayout(
        sessionItem: SessionItem,
        pinAttempts: Int,
        isPrefetchEnabled: Boolean,
        penalizedCdnName: String?,
        userExperienceController: UserExperienceController,
        response: (PlayoutResult) -> Unit
    )

    /**
     * Starts the content session for the given session item, reporting failures to [onError].
     */
    fun startContentSession(
        sessionItem: SessionItem,
        sessionMetadata: ContentMetadata,
        streamPosition: () -> Int,
        onError: (SessionError) -> Unit
    )

    /**
     * Adds a session listener.
     */
    fun addSessionListener(sessionListener: SessionEventListener)
}
