/*
 * Defines the use case contract that turns an endpoint into a single Programme.
 */
package com.selnelix.domain.assetdetails.usecase

import com.selnelix.domain.model2.Programme
import com.selnelix.domain.convert.UseCase

import io.reactivex.Single

interface AssetDetailsUseCase : UseCase<Single<Programme>, AssetDetailsUseCase.Params> {

    override fun execute(params: Params): Single<Programme>

    /**
     * The endpoint is the only input; the implementation adds the sign-in state and content type.
     */
    data class Params(val endpoint: String)

}
