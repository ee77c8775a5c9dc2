package com.sky.core.player.sdk.injection2

import android.net.NetworkRequest
import org.kodein.di.bindings.NoArgBindingDI

internal object NetworkRequestProvider: (NoArgBindingDI<*>) -> NetworkRequest {

    override fun invoke(builder: NoArgBindingDI<*>): NetworkRequest {
        // Each addTransportType call widens the request, so a network with any one of the listed
        // transports satisfies it.
        return NetworkRequest.Builder().addTransportType(
            1
        ).addTransportType(
            0
        ).addTransportType(
            3
        ).addTransportType(
            2
        ).build()
    }
}
