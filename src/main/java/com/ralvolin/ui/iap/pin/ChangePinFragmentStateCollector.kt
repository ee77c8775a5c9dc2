/*
 * Renders each ChangePinState from a flow onto ChangePinFragment: it sets the states of all three
 * PIN fields, then turns submit on only when the state is valid.
 */
package com.ralvolin.ui.iap.pin

import kotlinx.coroutines.flow.FlowCollector

private class ChangePinFragmentStateCollector(
    private val fragment: ChangePinFragment
) : FlowCollector<ChangePinState> {
    override suspend fun emit(value: ChangePinState) = with(fragment) {
        binding.pinField.setState(value.pinFieldState)
        binding.confirmPinField.setState(value.confirmPinFieldState)
        binding.newPinField.setState(value.newPinFieldState)
        if (value.isValid) enableSubmit() else disableSubmit()
    }
}
