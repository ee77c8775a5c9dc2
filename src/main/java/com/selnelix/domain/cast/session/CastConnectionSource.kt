/*
 * Contract giving access to a BehaviorSubject of Boolean connection values, which replays its
 * latest value to each new subscriber.
 */
package com.selnelix.domain.cast.session

import io.reactivex.subjects.BehaviorSubject

interface CastConnectionSource {
    fun getConnectionSubject(): BehaviorSubject<Boolean>
}
