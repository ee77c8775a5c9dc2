package com.selnelix.domain.cast.pin

import com.selnelix.domain.convert.UseCase
import io.reactivex.o

interface PinUseCase : UseCase<o<Boolean>, PinUseCase.PinUseCaseParams> {

    /**
     * Each params object picks which Boolean pin flag execute returns.
     */
    sealed class PinUseCaseParams {
        object ObservePinEnabledParams : PinUseCaseParams()

        object ObservePinRequiredParams : PinUseCaseParams()
    }
}
