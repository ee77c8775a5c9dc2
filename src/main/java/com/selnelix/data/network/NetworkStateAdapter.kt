/*
 * Adapts NetworkStateProxy to NetworkInfoRepository. Single.just calls the proxy at the moment
 * each method is called, not on subscription, so every subscriber gets that one snapshot.
 */
package com.selnelix.data.network

import com.selnelix.domain.network.model.ConnectionType
import com.selnelix.domain.network.repository.NetworkInfoRepository
import io.reactivex.Single

class NetworkStateAdapter(private val networkStateProxy: NetworkStateProxy) : NetworkInfoRepository {
    override fun isConnected(): Single<Boolean> = Single.just(networkStateProxy.checkConnectivityState())

    override fun getConnectionType(): Single<ConnectionType> = Single.just(networkStateProxy.checkConnectivityType())
}
