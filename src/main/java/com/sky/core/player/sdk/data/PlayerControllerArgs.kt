package com.sky.core.player.sdk.data

import androidx.lifecycle.Lifecycle
import com.sky.core.player.sdk.ui.VideoPlayerView

/**
 * @param [videoPlayerView] the video player view from the host application.
 * @param [lifecycle] the current lifecycle of [videoPlayerView].
 */
data class PlayerControllerArgs(
    val videoPlayerView: VideoPlayerView,
    val lifecycle: Lifecycle,
)
