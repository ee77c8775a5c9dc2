package com.sky.core.player.sdk.sessionController

import kotlinx.coroutines.CoroutineScope

/** Coroutine that asks the precursor for a fresh response. */
internal class RequestPrecursorCoroutine(
    private val controller: SessionControllerImpl,
) {

    /** Requests the precursor response on the current session, leaving the flags at their defaults. */
    suspend fun runCoroutine(scope: CoroutineScope) {
        // Pin attempts, journey context and current CDN are read when the coroutine runs, not at
        // construction.
        controller.sessionPrecursor.requestPrecursorResponse(
            controller.sessionItem,
            controller,
            OVPRequestParams(
                controller.machine.pinAttempts,
                controller.resolveJourneyContext(),
                controller.sessionRetryCache.currentCdn,
            ),
        )
    }
}
