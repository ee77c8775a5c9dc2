/*
 * Declares a contract for collecting prefetch stages and PrefetchUpdate responses, exposing them
 * as queues and a SharedFlow, with a suspending dispatchResponses step and a check for pending
 * work.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.prefetch.PrefetchUpdate
import kotlinx.coroutines.flow.SharedFlow
import java.util.Queue

interface PrecursorResponseDispatcher {
    fun addStage(stage: PrefetchStage)
    fun clearQueues()
    fun hasPending(): Boolean
    fun init(prefetchSession: Boolean)
    fun getResponseQueue(): Queue<SessionEvent>
    fun getStageQueue(): Queue<PrefetchStage>
    fun addResponse(precursorSessionResponse: PrefetchUpdate)
    fun getResponseFlow(): SharedFlow<PrefetchUpdate>
    suspend fun dispatchResponses()
}
