package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.common.PlayerState

/**
 * isTerminal calls last(), which throws NoSuchElementException on an empty list.
 * hasTwoBufferingStates checks only the first two entries: [LOADING, SEEKING, PLAYING] is true,
 * while [PLAYING, LOADING, SEEKING] is false.
 */
internal class PlaybackStateList : MutableList<PlayerState> by mutableListOf() {

    /**
     * The last state in the list is STOPPED or FINISHED.
     */
    fun isTerminal(): Boolean =
        last() == PlayerState.STOPPED
            || last() == PlayerState.FINISHED

    /**
     * A FINISHED state appears anywhere in the list.
     */
    fun hasFinished(): Boolean = contains(PlayerState.FINISHED)

    /**
     * The list is not finished and contains a PLAYING state.
     */
    fun isActivelyPlaying(): Boolean = !hasFinished() && hasPlaying()

    /**
     * A PLAYING state appears anywhere in the list.
     */
    fun hasPlaying(): Boolean = contains(PlayerState.PLAYING)

    /**
     * The first two entries are both buffering states, where buffering is one of
     * REBUFFERING, SEEKING, or LOADING.
     */
    fun hasTwoBufferingStates(): Boolean =
        take(2).count { it in bufferingStates} == 2

    companion object {

        private val bufferingStates = listOf(
            PlayerState.REBUFFERING,
            PlayerState.SEEKING,
            PlayerState.LOADING
        )
    }
}
