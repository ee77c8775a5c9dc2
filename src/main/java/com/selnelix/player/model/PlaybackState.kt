/*
 * Names the ten playback states, from REBUFFERING through INVALID_STATE.
 */
package com.selnelix.player.model

enum class PlaybackState {
    REBUFFERING,
    SEEKING,
    LOADING,
    PLAYING,
    PAUSED,
    STOPPED,
    FINISHED,
    KILLED,
    WAITING_FOR_CONTENT,
    INVALID_STATE
}
