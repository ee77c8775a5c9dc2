package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrefetchUpdate
import kotlinx.coroutines.flow.d0_2

interface PrecursorSessionEmitter {

    val sessionResponses: d0_2<PrefetchUpdate>

    /**
     * Suspending, so callers must run inside a coroutine.
     */
    suspend fun emitSessionResponse(precursorSessionResponse: PrefetchUpdate)
}
