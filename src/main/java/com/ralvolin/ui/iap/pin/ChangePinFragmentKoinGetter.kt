/*
 * Provider that fetches UltraBoostUpsellViewModel from the Koin scope of the given component,
 * passing the optional qualifier and parameters.
 */
package com.ralvolin.ui.iap.pin

import android.content.ComponentCallbacks

import com.ralvolin.ui.iap.ultraboostupsell.UltraBoostUpsellViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ChangePinFragmentKoinGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> UltraBoostUpsellViewModel {
    override fun invoke(): UltraBoostUpsellViewModel {
        // Each invoke asks the scope again; whether the same instance comes back depends on how
        // Koin defines it.
        return callbacks.getKoinScope().get(qualifier, parameters)
    }
}
