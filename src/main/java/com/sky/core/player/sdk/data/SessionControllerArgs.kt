package com.sky.core.player.sdk.data

import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.sdk.di.PlayerEventListener

/**
 * @param sessionItem the session item to play.
 * @param sessionOptions the session options.
 * @param sessionMetadata the session metadata describing the session item.
 * @param sessionEventListener the player event listener for the main video (not the ads contained within the video).
 * @param adListeners a list of events listeners for all the ads contained within the video session.
 * @param stopReason a callback used to notify the player sdk client when the player stops.
 */
data class SessionControllerArgs(
    val sessionItem: SessionItemWrapper,
    val sessionOptions: SessionOptions,
    val sessionMetadata: SessionMetadata?,
    val sessionEventListener: PlayerEventListener?,
    val adListeners: List<AdEventListener>,
    val stopReason: (CompletionReason) -> Unit,
)
