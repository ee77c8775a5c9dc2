package com.selnelix.domain.cast.gateway

import io.reactivex.o

/**
 * Supplies the two pin flags that PinMessagesUseCaseImpl hands out.
 */
interface PinMessagesRepository {

    fun observePinEnabled(): o<Boolean>

    fun observePinRequired(): o<Boolean>
}
