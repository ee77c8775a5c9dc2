/*
 * Seek state: either idle, or accumulating seconds in one direction, with a flag for showing
 * feedback.
 */
package com.dortano.player.ui.hudv2.features.seek

internal sealed interface SeekState {
    data object Idle : SeekState

    data class Accumulating(
        val direction: SeekDirection,
        val accumulatedSeconds: Int,
        val showFeedback: Boolean,
    ) : SeekState
}
