/*
 * Wraps the playout request as a suspendable function of a coroutine scope, so it can be launched
 * directly, and chains each playout response into DRM activation.
 */
package com.sky.core.player.sdk.sessionController

import kotlinx.coroutines.CoroutineScope

internal class PlayoutRequestCoroutine(
    private val precursor: SessionPrecursorImpl,
    private val ovpRequestParams: OVPRequestParams,
    private val isPrefetchSession: Boolean
) : suspend (CoroutineScope) -> Unit {

    suspend fun runPlayoutRequest(scope: CoroutineScope) {
        // The prefetch flag given at construction is forwarded unchanged to both the request and
        // the activation.
        precursor.performPlayoutRequest(
            ovpRequestParams, isPrefetchSession
        ) { playoutResponse ->
            precursor.performDrmActivation(
                playoutResponse,
                isPrefetchSession
            )
        }
    }

    override suspend fun invoke(p1: CoroutineScope) {
        runPlayoutRequest(p1)
    }

}
