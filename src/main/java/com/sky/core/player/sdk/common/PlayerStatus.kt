package com.sky.core.player.sdk.common

/**
 * Categorized player state.
 * Helps to map different fine-grained states into a lower granularity state
 */
internal enum class PlayerStatus {
    Null,
    Loading,
    Playing,
    Paused,
    Seeking,
    Buffering,
    Stopped,
    Finished;

    companion object {
        // Returns the ordinal of the status matching the given state
        fun map(
            state: PlayerState?
        ): Int =
            when (state) {
                PlayerState.STOPPED -> Stopped
                PlayerState.PLAYING -> Playing
                PlayerState.PAUSED -> Paused
                PlayerState.REBUFFERING -> Buffering
                PlayerState.FINISHED -> Finished
                PlayerState.SEEKING -> Seeking
                PlayerState.LOADING -> Loading
                null -> Null
            }.ordinal
    }
}
