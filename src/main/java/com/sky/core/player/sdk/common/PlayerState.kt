/*
 * Fine-grained player states, which PlayerStatus.map folds into coarser status ordinals.
 */
package com.sky.core.player.sdk.common

/**
 * Immutable player state.
 */
enum class PlayerState {
    STOPPED,
    PLAYING,
    PAUSED,
    REBUFFERING,
    FINISHED,
    SEEKING,
    LOADING,
}
