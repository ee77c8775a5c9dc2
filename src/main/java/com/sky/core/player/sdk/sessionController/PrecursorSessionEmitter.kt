/*
 * Declares a SharedFlow of PrefetchUpdate values and a suspending call that emits one into it.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrefetchUpdate
import kotlinx.coroutines.flow.SharedFlow

interface PrecursorSessionEmitter {

    val sessionResponses: SharedFlow<PrefetchUpdate>

    suspend fun emitSessionResponse(precursorSessionResponse: PrefetchUpdate)
}
