/*
 * Exposes the repository's telephone availability stream, both as a value source and through a
 * direct method.
 */
package com.selnelix.domain.telephone.usecase

import com.selnelix.domain.convert.ValueSource
import com.selnelix.domain.telephone.repository.TelephoneRepository

import io.reactivex.Flowable

open class TelephoneUseCase(private val telephoneRepository: TelephoneRepository) :
        ValueSource<Flowable<Boolean>> {

    /**
     * Goes through the open method, so a subclass override also changes what get returns.
     */
    override fun get(): Flowable<Boolean> {
        return getTelephoneAvailability()
    }

    open fun getTelephoneAvailability(): Flowable<Boolean> {
        return telephoneRepository.getTelephoneAvailability()
    }
}
