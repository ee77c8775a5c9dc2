/*
 * Routes each PinUseCaseParams case to the matching repository stream, so a caller chooses the pin
 * enabled or pin required stream with a single execute call.
 */
package com.selnelix.domain.cast.pin

import com.selnelix.domain.cast.gateway.PinMessagesRepository
import io.reactivex.Observable

class PinMessagesUseCaseImpl(
    private val pinMessagesRepository: PinMessagesRepository
) : PinUseCase {

    override fun execute(params: PinUseCase.PinUseCaseParams): Observable<Boolean> {
        // This when covers both sealed objects, so it has no else branch.
        return when (params) {
            PinUseCase.PinUseCaseParams.ObservePinEnabledParams -> pinMessagesRepository.observePinEnabled()
            PinUseCase.PinUseCaseParams.ObservePinRequiredParams -> pinMessagesRepository.observePinRequired()
        }
    }
}
