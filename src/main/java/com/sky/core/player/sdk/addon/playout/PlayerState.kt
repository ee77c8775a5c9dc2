/*
 * Coarse playback states, plus UNKNOWN alongside the four concrete ones.
 */
package com.sky.core.player.sdk.addon.playout

enum class PlayerState {

    STOPPED,
    PLAYING,
    BUFFERING,
    PAUSED,
    UNKNOWN
}
