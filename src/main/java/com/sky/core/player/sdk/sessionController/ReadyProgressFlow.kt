/*
 * Turns a nullable progress flow into a flow of Ready values only. A ReadyProgressCollector does
 * the filtering for each collection.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.addon.AddonManager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper that filters for Ready progress events
 */
class ReadyProgressFlow(
    private val sourceFlow: Flow<AddonManager.AdsFetchProgress?>
) : Flow<AddonManager.AdsFetchProgress.Ready> {
    override suspend fun collect(collector: FlowCollector<AddonManager.AdsFetchProgress.Ready>) {
        // Each collect call collects the source again through a new wrapper around the caller's
        // collector and suspends until the source completes.
        sourceFlow.collect(ReadyProgressCollector(collector))
    }
}
