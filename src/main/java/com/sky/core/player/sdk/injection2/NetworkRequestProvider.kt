package com.sky.core.player.sdk.injection2

import android.net.NetworkRequest

internal object NetworkRequestProvider: (org.kodein.di.a.j<*>) -> NetworkRequest {

    override fun invoke(builder: org.kodein.di.a.j<*>): NetworkRequest {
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
