/*
 * Use case returning an Observable<Boolean>; one of two sealed param objects selects which pin
 * stream is observed.
 */
package com.selnelix.domain.cast.pin

import com.selnelix.domain.convert.UseCase
import io.reactivex.Observable

interface PinUseCase : UseCase<Observable<Boolean>, PinUseCase.PinUseCaseParams> {

    sealed class PinUseCaseParams {
        object ObservePinEnabledParams : PinUseCaseParams()

        object ObservePinRequiredParams : PinUseCaseParams()
    }
}
