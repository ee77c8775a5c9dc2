/*
 * Reports synchronously whether the network is connected and which connection type it uses.
 */
package com.selnelix.data.network

import com.selnelix.domain.network.model.ConnectionType

interface NetworkStateProxy {

    fun checkConnectivityState(): Boolean
    fun checkConnectivityType(): ConnectionType

}
