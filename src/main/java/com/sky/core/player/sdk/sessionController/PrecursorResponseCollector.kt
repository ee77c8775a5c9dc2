/*
 * Collects precursor session responses from a flow and hands each one to the controller's handler,
 * suspending the emitter until handling finishes.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import kotlinx.coroutines.flow.FlowCollector

internal class PrecursorResponseCollector(
    private val controller: SessionControllerImpl
) : FlowCollector<PrecursorSessionResponse> {

    override suspend fun emit(value: PrecursorSessionResponse) {
        controller.handlePrecursorResponse(value)
    }
}
