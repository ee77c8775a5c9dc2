/*
 * Defines the contract for starting one Playback session from an item, options, optional metadata
 * and listeners, and for ending that session.
 */
package com.sky.core.player.sdk.playerController

import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.sdk.data.SessionItemWrapper
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.di.Playback
import com.sky.core.player.sdk.di.PlayerEventListener

interface SessionController {
    fun startSession(
        sessionItem: SessionItemWrapper,
        options: SessionOptions,
        sessionMetadata: SessionMetadata?,
        listener: PlayerEventListener?,
        adEventListeners: List<AdEventListener>
    ): Playback

    /**
     * PlayerControllerImpl also binds this method to the lifecycle's ON_STOP event.
     */
    fun endSession()
}
