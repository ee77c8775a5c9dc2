package com.selnelix.domain.network.usecase

import com.selnelix.domain.convert.ValueSource
import io.reactivex.Single

/**
 * Only the connected flag is exposed here; the connection type stays on the repository.
 */
interface NetworkInfoUseCase : ValueSource<Single<Boolean>> {

    /**
     *  An observable stream for connection monitoring. Will be pushed to whenever the network connectivity changes.
     */
    fun isConnected() : Single<Boolean>
}
