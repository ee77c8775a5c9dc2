/*
 * Contract exposing two separate Boolean streams, pin enabled and pin required, as Observables.
 */
package com.selnelix.domain.cast.gateway

import io.reactivex.Observable

interface PinMessagesRepository {

    fun observePinEnabled(): Observable<Boolean>

    fun observePinRequired(): Observable<Boolean>
}
