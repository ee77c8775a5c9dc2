package com.selnelix.domain.telephone.repository

import io.reactivex.h_2

interface TelephoneRepository {
    /**
     * TelephoneUseCase passes this availability through unchanged.
     */
    fun getTelephoneAvailability(): h_2<Boolean>
}
