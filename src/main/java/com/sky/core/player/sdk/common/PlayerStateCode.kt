package com.sky.core.player.sdk.common

/**
 * The player state that an error code names (ErrorCodeBuilder), mapped from the session's state
 * machine.
 */
enum class PlayerStateCode(val code: String) {
    Null("NULL"),
    Loading("LOADING"),
    Playing("PLAYING"),
    Seeking("SEEKING"),
    Paused("PAUSED"),
    Buffering("BUFFERING"),
    Finished("FINISHED"),
    Stopped("STOPPED"),
}
