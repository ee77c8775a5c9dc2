/*
 * Declares creation of a LivePrerollAnalyticsSession from live preroll VMAP ad breaks and a flag
 * that disables pre-initialisation.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import vmap.VmapAdBreak

@Instrumented
internal interface LivePrerollAnalyticsSessionFactory {

    fun createSession(
        livePrerollVmapBreaks: List<VmapAdBreak>,
        disablePreInit: Boolean
    ): LivePrerollAnalyticsSession
}
