package com.selnelix.domain.cast.session

import io.reactivex.h.a_2

/**
 * Narrower view sharing CastSessionRepository's getConnectionSubject signature, without the
 * setter.
 */
interface CastConnectionSource {
    fun getConnectionSubject(): a_2<Boolean>
}
