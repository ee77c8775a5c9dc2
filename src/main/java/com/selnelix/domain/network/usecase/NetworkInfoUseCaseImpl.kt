/*
 * Answers connectivity checks by passing straight through to the network info repository.
 */
package com.selnelix.domain.network.usecase

import com.selnelix.domain.network.repository.NetworkInfoRepository
import io.reactivex.Single

class NetworkInfoUseCaseImpl(private val networkInfoRepository: NetworkInfoRepository) : NetworkInfoUseCase {

    /**
     * get() returns the repository's isConnected result unchanged.
     */
    override fun get() = isConnected()

    override fun isConnected(): Single<Boolean> = networkInfoRepository.isConnected()
}
