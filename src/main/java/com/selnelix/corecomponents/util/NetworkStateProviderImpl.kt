package com.selnelix.corecomponents.util

import com.selnelix.data.network.NetworkStateProxy
import com.selnelix.domain.network.model.ConnectionType

/**
 * Forwards both queries to NetworkUtil and keeps no state of its own.
 */
class NetworkStateProviderImpl : NetworkStateProxy {
    override fun isConnected(): Boolean = NetworkUtil.isConnected()

    override fun getConnectionType(): ConnectionType = NetworkUtil.getCurrentConnectionType()
}
