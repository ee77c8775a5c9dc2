/*
 * Checks a PIN against the cached parental PIN held by the React Native parental PIN module and
 * wraps the module's callback in a Single. The Single succeeds with the callback's Boolean, or
 * fails with a "no react context" error when ReactContextHelper returns no context.
 */
package com.selnelix.datalayer.parentalpin

import android.content.Context
import com.selnelix.domain.parentalpin.repository.ParentalPinRepository
import com.selnelix.react.rnModule.RNParentalPinModule
import com.selnelix.util.ReactContextHelper
import io.reactivex.Single

class ParentalPinRepositoryImpl(private val context: Context) : ParentalPinRepository {

    override fun validatePin(pin: String): Single<Boolean> = Single.create { emitter ->
        ReactContextHelper.getReactContext()?.let {
            val parentalPinModule = it.getNativeModule(RNParentalPinModule::class.java)
            parentalPinModule.pinMatchesCachedPin({ isPinValidated -> emitter.onSuccess(isPinValidated) }, pin)
        } ?: emitter.onError(Throwable("no react context"))
    }
}
