/*
 * Publishes precursor session responses on one shared flow that replays the latest ten to each new
 * collector, so a listener that subscribes after emit still gets them. listen returns the mutable
 * flow itself.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import kotlinx.coroutines.flow.MutableSharedFlow

class PrecursorSessionEmitterImpl() : PrecursorSessionEmitter {
    private val tag = "SessionPrecursor"

    private val precursorResponseFlow = MutableSharedFlow<PrecursorSessionResponse>(replay = MAX_RESPONSES_PER_SESSION)

    override suspend fun emit(response: PrecursorSessionResponse) {
        "emit $response"
        precursorResponseFlow.emit(response)
    }

    override fun listen(): MutableSharedFlow<PrecursorSessionResponse> {
        return precursorResponseFlow
    }

    companion object {
        /**
         * This is the replay size, so an eleventh response pushes the oldest out for late
         * collectors.
         */
        const val MAX_RESPONSES_PER_SESSION = 10
    }
}
