/*
 * Contract that checks a PIN string, answering with a Single Boolean.
 */
package com.selnelix.domain.parentalpin.repository

import io.reactivex.Single

interface ParentalPinRepository {

    fun validatePin(pinString : String) : Single<Boolean>
}
