/*
 * Suspending lambda that requests a precursor response for the owner's session item, with OVP
 * parameters built from the machine and retry-cache state.
 */
package com.sky.core.player.sdk.sessionController

import kotlinx.coroutines.CoroutineScope

// Lambda for requestPrecursorResponse
internal class PrecursorRequestCoroutine(
    private val owner: SessionControllerImpl
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Attempts, journey context and CDN are read when the coroutine runs, not when it is
        // built, and isPinRetry is always false here.
        owner.sessionPrecursor.requestPrecursorResponse(
            sessionItem = owner.sessionItem,
            ovpRequestParams = OVPRequestParams(
                attempts = owner.machine.pinAttempts,
                journeyContext = owner.resolveJourneyContext(),
                cdn = owner.sessionRetryCache.currentCdn
            ),
            isPinRetry = false,
        )
    }
}
