/*
 * Exposes the active network transport type as a nullable Int and lets listeners register and
 * unregister for changes to it.
 */
package com.sky.core.player.sdk.util

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface NetworkMonitor {
    val activeNetworkTransportType: Int?
    fun register(listener: TransportTypeListener)
    fun unregister(listener: TransportTypeListener)

    @Instrumented
    interface TransportTypeListener {
        fun onTransportTypeChanged(type: Int?)
    }
}
