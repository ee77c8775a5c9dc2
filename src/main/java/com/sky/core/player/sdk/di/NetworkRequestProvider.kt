/*
 * Builds the NetworkRequest handed out through Kodein, listing four transport types on one
 * request.
 */
package com.sky.core.player.sdk.di

import android.net.NetworkCapabilities
import android.net.NetworkRequest
import org.kodein.di.bindings.NoArgBindingDI

internal object NetworkRequestProvider : (NoArgBindingDI<out Any>) -> NetworkRequest {
    override fun invoke(di: NoArgBindingDI<out Any>): NetworkRequest {
        // Builds a new request on every call and reads nothing from di, so any reuse depends on
        // the scope of the binding that uses this creator.
        return createNetworkRequest(di)
    }

    // Requests any network carried over Wi-Fi, cellular, Ethernet or Bluetooth
    fun createNetworkRequest(di: NoArgBindingDI<out Any>): NetworkRequest =
        NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
            .build()
}
