package com.selnelix.domain.parentalpin.repository

import io.reactivex.u

interface ParentalPinRepository {

    /**
     * The PIN arrives as entered text, and the answer is a Boolean verdict.
     */
    fun validatePin(pinString : String) : u<Boolean>
}
