/*
 * Wraps a downstream collector so that only Ready progress values reach it. Null and every other
 * progress value are dropped.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.addon.AddonManager

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that filters for Ready progress events
 */
class ReadyProgressCollector(
    private val downstream: FlowCollector<AddonManager.AdsFetchProgress.Ready>
) : FlowCollector<AddonManager.AdsFetchProgress?> {
    override suspend fun emit(value: AddonManager.AdsFetchProgress?) {
        // The is-check also rejects null, and on a match it smart-casts the value to Ready, as
        // downstream requires.
        if (value is AddonManager.AdsFetchProgress.Ready) {
            downstream.emit(value)
        }
    }
}
