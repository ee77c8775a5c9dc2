/*
 * Turns each ChangePinEvent from a collected flow into the matching fragment call for success,
 * failure or cancellation, keeping no events itself.
 */
package com.ralvolin.ui.iap.pin

import kotlinx.coroutines.flow.FlowCollector

private class ChangePinFragmentEventCollector(
    private val fragment: ChangePinFragment
) : FlowCollector<ChangePinEvent> {
    override suspend fun emit(value: ChangePinEvent) {
        when (value) {
            ChangePinEvent.Success -> fragment.showSuccess()
            ChangePinEvent.Failure -> fragment.showFailure()
            ChangePinEvent.Cancelled -> fragment.showCancelled()
        }
    }
}
