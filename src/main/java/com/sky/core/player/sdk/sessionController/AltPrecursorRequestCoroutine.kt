/*
 * Suspending lambda that asks the owner's session precursor for a precursor response for the
 * current session item, passing the machine's PIN attempt count, the resolved journey context and
 * the retry cache's current CDN.
 */
package com.sky.core.player.sdk.sessionController

import kotlinx.coroutines.CoroutineScope

class AltPrecursorRequestCoroutine(
    private val owner: SessionControllerImpl
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // isPinRetry is fixed to false, so this request never counts as a PIN retry.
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
