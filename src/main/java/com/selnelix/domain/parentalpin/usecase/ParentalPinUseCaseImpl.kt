/*
 * Validates a parental PIN by handing its string to the repository unchanged.
 */
package com.selnelix.domain.parentalpin.usecase

import com.selnelix.domain.parentalpin.repository.ParentalPinRepository
import io.reactivex.Single

class ParentalPinUseCaseImpl(private val parentalPinRepository: ParentalPinRepository) : ParentalPinUseCase {

    /**
     * No checks happen here, so an empty pinString also reaches the repository.
     */
    override fun execute(params: ParentalPinUseCase.Params): Single<Boolean> {
        return parentalPinRepository.validatePin(params.pinString)
    }
}
