/*
 * Names the two screen states a player can be in.
 */
package com.sky.core.player.addon.common.playback

enum class ScreenMode {
    NORMAL,
    FULLSCREEN,
}
