package com.selnelix.domain.parentalpin.usecase

import com.selnelix.domain.convert.UseCase
import io.reactivex.u

interface ParentalPinUseCase : UseCase<u<Boolean>, ParentalPinUseCase.Params> {

    override fun execute(params: Params): u<Boolean>

    /**
     * Params wraps the PIN so that execute keeps the one-argument UseCase shape.
     */
    data class Params(val pinString: String)
}
