/*
 * Contract for cast connection state: a BehaviorSubject, a setter, a synchronous query, and an
 * untyped stream of cast events.
 */
package com.selnelix.domain.cast.session

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable

interface CastSessionRepository {
    fun getConnectionSubject(): BehaviorSubject<Boolean>
    fun setConnected(isConnected: Boolean)
    fun isConnected(): Boolean
    fun observeCastEvents(): Observable<Any>
}
