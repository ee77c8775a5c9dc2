package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.events.EventLogger
import com.sky.core.player.sdk.ui.VideoPlayerView

/**
 * The player engine item arguments
 * @param [view] the video player view containing the player engine.
 * @param [configuration] player configuration for the player engine.
 * @param [logger] the logger for the player engine.
 */
data class PlayerEngineItemArgs(
    val view: VideoPlayerView,
    val configuration: PlayerConfiguration,
    val logger: EventLogger?,
)
