package com.selnelix.domain.assetdetails.usecase

import com.selnelix.domain.model2.Programme
import com.selnelix.domain.convert.UseCase

import io.reactivex.u

interface AssetDetailsUseCase : UseCase<u<Programme>, AssetDetailsUseCase.Params> {

    override fun execute(params: Params): u<Programme>

    /**
     * Only the endpoint is supplied; the implementation adds sign-in state and content type.
     */
    data class Params(val endpoint: String)

}
