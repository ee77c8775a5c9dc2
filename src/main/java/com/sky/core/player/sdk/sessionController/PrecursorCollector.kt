/*
 * Subscribes to the controller's session precursor and suspends while a PrecursorResponseCollector
 * consumes each response, and cancellable() makes the collection respect coroutine cancellation
 * between emissions.
 */
package com.sky.core.player.sdk.sessionController

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.cancellable

internal class PrecursorCollector(
    private val controller: SessionControllerImpl
) {

    suspend fun runCollection(scope: CoroutineScope) {
        val response = controller.sessionPrecursor.subscribe().cancellable()
        val collector = PrecursorResponseCollector(controller)
        response.collect(collector)
    }
}
