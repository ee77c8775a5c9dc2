package com.comcast.helio.subscription

/**
 * The player's playback state, as ExoPlayer's Player.STATE_* values.
 */
enum class PlayerState {
    IDLE,
    BUFFERING,
    READY,
    ENDED
}
