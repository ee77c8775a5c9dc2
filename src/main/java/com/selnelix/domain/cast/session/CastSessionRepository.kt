package com.selnelix.domain.cast.session

import io.reactivex.h.a_2
import io.reactivex.o

interface CastSessionRepository {
    fun getConnectionSubject(): a_2<Boolean>
    fun setConnected(isConnected: Boolean)
    fun isConnected(): Boolean
    /**
     * Events are typed Any, so consumers must check types themselves.
     */
    fun observeCastEvents(): o<Any>
}
