/*
 * Returns a reference to Android's Base64.encodeToString, whose second argument is the flags, as
 * the encode function for DI.
 */
package com.sky.core.player.sdk.di

import android.util.Base64
import org.kodein.di.bindings.NoArgBindingDI

internal object Base64EncodeFunctionProvider : (NoArgBindingDI<Any>) -> Base64EncodeFunction {
    override fun invoke(di: NoArgBindingDI<Any>): Base64EncodeFunction {
        // Android's Base64 implementation
        return Base64::encodeToString
    }
}
