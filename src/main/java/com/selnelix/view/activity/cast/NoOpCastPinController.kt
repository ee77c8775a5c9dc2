/*
 * Implements the PIN repository without Cast: each stream emits false once and completes, so
 * listeners never dismiss.
 */
package com.selnelix.view.activity.cast

import com.selnelix.domain.cast.gateway.PinMessagesRepository
import io.reactivex.Observable
import io.reactivex.Single

internal class NoOpCastPinController : PinMessagesRepository {

    override fun observePinEnabled(): Observable<Boolean> = Single.just(false).toObservable()

    override fun observePinRequired(): Observable<Boolean> = Single.just(false).toObservable()
}
