/*
 * Lists the playback states reported to listeners, with a converter from the player's PlayerState.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.common.PlayerState

enum class PlaybackState {
    WAITING_FOR_CONTENT,
    KILLED,
    PLAYING,
    PAUSED,
    REBUFFERING,
    FINISHED,
    SEEKING,
    LOADING;

    companion object {
        /**
         * Maps each PlayerState to the state of the same name, except STOPPED, which becomes
         * KILLED. WAITING_FOR_CONTENT is never produced here, and the exhaustive when without an
         * else stops compiling if PlayerState gains a value.
         */
        fun fromState(state: PlayerState): PlaybackState {
            return when (state) {
                PlayerState.LOADING -> LOADING
                PlayerState.PLAYING -> PLAYING
                PlayerState.PAUSED -> PAUSED
                PlayerState.FINISHED -> FINISHED
                PlayerState.STOPPED -> KILLED
                PlayerState.SEEKING -> SEEKING
                PlayerState.REBUFFERING -> REBUFFERING
            }
        }
    }
}
