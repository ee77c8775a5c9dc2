/*
 * Snapshot of connectivity that defaults to disconnected until a callback updates it.
 */
package com.bratevel.network

data class NetworkConnectionState(
    private val isNetworkConnected: Boolean = false
) {
    val isConnected: Boolean
        get() = isNetworkConnected
}
