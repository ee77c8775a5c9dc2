/*
 * Routes each non-null PIN result to the fragment: success calls onPinSuccess, failure shows the
 * state's error message.
 */
package com.ralvolin.ui.iap.pin

import kotlinx.coroutines.flow.FlowCollector

internal class PinStateCollector(private val fragment: PinViewFragment) : FlowCollector<PinViewState?> {
    override suspend fun emit(value: PinViewState?) {
        value ?: return
        when (value.isSuccessful) {
            true -> fragment.onPinSuccess()
            false -> fragment.showError(value.errorMessage)
        }
    }
}
