package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.addon.common.adbreak.AdBreakData

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the response with empty ad break data when the upstream flow fails
 */
class ErrorFallbackEmitter(
    private val sessionAdManager: SessionAdManagerImpl,
    private val response: PlayoutResponse
) {

    suspend fun emitFallback(
        collector: FlowCollector<Pair<PlayoutResponse, AdBreakData>>,
        cause: Throwable
    ) {
        // The cause is swallowed, so downstream receives the original response with empty ad lists
        // instead of an error.
        collector.emit(Pair(response, AdBreakData(emptyList(), emptyList())))
    }
}
