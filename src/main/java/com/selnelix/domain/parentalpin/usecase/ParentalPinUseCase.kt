/*
 * Contract that takes a PIN in Params and answers with a Single Boolean.
 */
package com.selnelix.domain.parentalpin.usecase

import com.selnelix.domain.convert.UseCase
import io.reactivex.Single

interface ParentalPinUseCase : UseCase<Single<Boolean>, ParentalPinUseCase.Params> {

    override fun execute(params: Params): Single<Boolean>

    /**
     * Wraps the PIN string as execute's only input.
     */
    data class Params(val pinString: String)
}
