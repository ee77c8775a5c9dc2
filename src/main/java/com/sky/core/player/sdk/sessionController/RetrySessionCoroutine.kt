/*
 * Requests the precursor response again on a session retry and carries over the PIN attempt count,
 * the journey context and the retry cache's current CDN.
 */
package com.sky.core.player.sdk.sessionController

import kotlinx.coroutines.CoroutineScope

internal class RetrySessionCoroutine(
    private val controller: SessionControllerImpl
) {

    suspend fun runRetry(scope: CoroutineScope) {
        // Passes no cached response, refresh = true and both speculative flags false, with the
        // controller as the subscriber for the answer.
        controller.sessionPrecursor.requestPrecursorResponse(
            cachedPrecursorResponse = null,
            subscriber = controller,
            params = OVPRequestParams(
                pinAttempts = controller.machine.pinAttempts,
                journeyContext = controller.resolveJourneyContext(),
                forcedCdn = controller.sessionRetryCache.currentCdn,
            ),
            speculative = false,
            alreadySpeculative = false,
            refresh = true
        )
    }
}
