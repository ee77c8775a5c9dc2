/*
 * Builds a NetworkRequest for networks on Wi-Fi, cellular, Ethernet or Bluetooth transport;
 * ServiceBindings2 binds it as a provider, so each lookup gets a new request.
 */
package com.sky.core.player.sdk.injection2

import android.net.NetworkCapabilities
import android.net.NetworkRequest
import org.kodein.di.bindings.NoArgBindingDI

internal object NetworkRequestProvider: (NoArgBindingDI<*>) -> NetworkRequest {

    override fun invoke(builder: NoArgBindingDI<*>): NetworkRequest {
        // The transport types are alternatives: a network matches if it uses any one of them, so
        // removing a type narrows which networks the request accepts.
        return NetworkRequest.Builder().addTransportType(
            NetworkCapabilities.TRANSPORT_WIFI
        ).addTransportType(
            NetworkCapabilities.TRANSPORT_CELLULAR
        ).addTransportType(
            NetworkCapabilities.TRANSPORT_ETHERNET
        ).addTransportType(
            NetworkCapabilities.TRANSPORT_BLUETOOTH
        ).build()
    }
}
