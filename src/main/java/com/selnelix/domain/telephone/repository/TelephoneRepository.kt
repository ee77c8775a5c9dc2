/*
 * Declares a stream that reports whether a telephone is available.
 */
package com.selnelix.domain.telephone.repository

import io.reactivex.Flowable

interface TelephoneRepository {
    fun getTelephoneAvailability(): Flowable<Boolean>
}
