/*
 * Collects the fragment's pin state flow and applies each emitted state to the fragment,
 * suspending for as long as collection runs.
 */
package com.ralvolin.ui.player.pin

internal class ObservePinStateSuspend(
    private val fragment: ParentalPinFragment,
) {
    suspend operator fun invoke() {
        fragment.pinViewModel.pinState.collect { state ->
            fragment.applyPinState(state)
        }
    }

}
