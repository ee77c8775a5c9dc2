/*
 * Wraps the static MediaDrm.isCryptoSchemeSupported check in a lambda that DI hands out as the
 * scheme-UUID support function.
 */
package com.sky.core.player.sdk.di

import android.media.MediaDrm
import org.kodein.di.bindings.NoArgBindingDI

internal object CryptoSchemeSupportedFunctionProvider : (NoArgBindingDI<Any>) -> CryptoSchemeSupportedFunction {
    override fun invoke(di: NoArgBindingDI<Any>): CryptoSchemeSupportedFunction {
        // Android's MediaDrm implementation
        return { uuid -> MediaDrm.isCryptoSchemeSupported(uuid) }
    }
}
