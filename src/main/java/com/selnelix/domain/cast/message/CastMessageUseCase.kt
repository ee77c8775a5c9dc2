/*
 * Use case that takes one PinMessage and returns a Boolean; CastMessageUseCaseImpl returns true
 * only when something was sent.
 */
package com.selnelix.domain.cast.message

import com.selnelix.domain.cast.receiver.PinMessage
import com.selnelix.domain.convert.UseCase

interface CastMessageUseCase : UseCase<Boolean, CastMessageUseCase.Params> {

    data class Params(
        val sendCastMessage: PinMessage
    )
}
