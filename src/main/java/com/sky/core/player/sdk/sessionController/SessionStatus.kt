package com.sky.core.player.sdk.sessionController

/**
 * Status of a session, as the state machine reports it to the [SessionEventListener].
 */
enum class SessionStatus {
    LOADING,
    WAITING_FOR_CONTENT,
    PLAYING,
    PAUSED,
    SEEKING,
    REBUFFERING,
    FINISHED,
    ERRORED,
    KILLED,
}
