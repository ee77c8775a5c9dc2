package com.selnelix.domain.network.repository

import com.selnelix.domain.network.model.ConnectionType
import io.reactivex.Single

/**
 * Connectivity comes two ways: a plain connected flag and a finer connection type, each pushed on
 * change.
 */
interface NetworkInfoRepository {

    /**
     *  An observable stream for connection monitoring. Will be pushed to whenever the network connectivity changes.
     */
    fun isConnected(): Single<Boolean>

    /**
     *  An observable stream of connection type changes. Will be pushed to whenever a connection changes on the device.
     */
    fun getConnectionType(): Single<ConnectionType>
}
