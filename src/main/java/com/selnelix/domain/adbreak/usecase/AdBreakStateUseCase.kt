/*
 * Contract for turning ad break events into states; a false showAdCountDown makes every start
 * event yield Ignore.
 */
package com.selnelix.domain.adbreak.usecase

import com.selnelix.domain.adbreak.model.AdBreakState
import com.selnelix.domain.convert.UseCase
import io.reactivex.Observable

interface AdBreakStateUseCase : UseCase<Observable<AdBreakState>, AdBreakStateUseCase.Params> {
    data class Params(val showAdCountDown: Boolean)
}
