package com.sky.core.player.sdk.ui

/**
 * How the video fills its view: across the full width, or across the full height.
 */
enum class VideoSizeMode {
    FIT_WIDTH,
    FIT_HEIGHT
}
