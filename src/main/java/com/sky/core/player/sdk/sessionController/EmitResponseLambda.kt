/*
 * Binds one response to its dispatcher so it can be emitted later from a coroutine, one emission
 * at a time.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

// Emits a single precursor response while holding the dispatcher's emitter lock.
internal class EmitResponseLambda(
    private val outer: PrecursorResponseDispatcherImpl,
    private val sessionResponse: PrecursorSessionResponse,
) {
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(scope: CoroutineScope) {
        // withLock suspends while another emission holds the mutex and releases it even if emit
        // throws.
        outer.emitterMutex.withLock {
            outer.emit(sessionResponse)
        }
    }
}
