/*
 * Converts each upstream element into a pair and forwards it downstream, one emission per element.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.common.ovp.toBase
import com.sky.core.player.addon.common.adbreak.AdBreakData
import kotlinx.coroutines.flow.FlowCollector

class SessionAdManagerImplObtainAdBreakDataMapCollector(
    private val downstream: FlowCollector<Pair<PlayoutResponse, AdBreakData>>,
    private val sessionAdManager: SessionAdManagerImpl
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Every element must be AddonManager.AdsFetchProgress.Ready; any other value, null
        // included, fails the cast and throws, ending collection.
        val adBreakResponse = (value as AddonManager.AdsFetchProgress.Ready).adBreakResponse
        // toBase uses the session item read from sessionAdManager at each emission, not one
        // captured earlier.
        downstream.emit(Pair(adBreakResponse.playoutResponse.toBase(sessionAdManager.sessionItem), adBreakResponse.adBreakData))
    }

}
