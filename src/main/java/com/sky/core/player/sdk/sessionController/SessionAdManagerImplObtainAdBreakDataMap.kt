/*
 * Turns an untyped upstream flow into a flow of playout-response and ad-break-data pairs. Each
 * element's conversion is handed to SessionAdManagerImplObtainAdBreakDataMapCollector.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.addon.common.adbreak.AdBreakData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SessionAdManagerImplObtainAdBreakDataMap(private val upstream: Flow<Any?>, private val sessionAdManager: SessionAdManagerImpl) :
    Flow<Pair<PlayoutResponse, AdBreakData>> {
    override suspend fun collect(collector: FlowCollector<Pair<PlayoutResponse, AdBreakData>>) {
        // Nothing runs upstream until collect is called, and each call wraps the given collector
        // in a new converting collector.
        upstream.collect(
            SessionAdManagerImplObtainAdBreakDataMapCollector(
                collector,
                sessionAdManager
            )
        )
    }
}
