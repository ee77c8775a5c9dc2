package com.selnelix.corecomponents.util

import com.selnelix.data.network.NetworkStateProxy
import com.selnelix.domain.network.model.ConnectionType

/**
 * Forwards both queries to NetworkUtils and keeps no state of its own.
 */
class NetworkStateProviderImpl : NetworkStateProxy {
    override fun checkConnectivityState(): Boolean = NetworkUtils.isConnected()

    override fun checkConnectivityType(): ConnectionType = NetworkUtils.getConnectionType()
}
