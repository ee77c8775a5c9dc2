package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.events.EventLogger
import com.sky.core.player.sdk.ui.VideoPlayerView

/**
 * The player engine arguments
 * @param [videoPlayerView] the video player view from the host application.
 * @param [logger] the logger for the player engine.
 * @param [userAgent] the user agent
 * @param [bufferingLimitInMilliseconds] the buffering limit in milliseconds
 */
data class PlayerEngineArgs(
    val videoPlayerView: VideoPlayerView,
    val logger: EventLogger?,
    val userAgent: String?,
    val bufferingLimitInMilliseconds: Long?,
)
