package com.selnelix.domain.telephone.usecase

import com.selnelix.domain.convert.ValueSource
import com.selnelix.domain.telephone.repository.TelephoneRepository

import io.reactivex.h_2

/**
 * The class and method are open. get() routes through getTelephoneAvailability, so an override
 * also changes what get() returns.
 */
open class TelephoneUseCase(private val telephoneRepository: TelephoneRepository) :
        ValueSource<h_2<Boolean>> {

    override fun get(): h_2<Boolean> {
        return getTelephoneAvailability()
    }

    open fun getTelephoneAvailability(): h_2<Boolean> {
        return telephoneRepository.getTelephoneAvailability()
    }
}
