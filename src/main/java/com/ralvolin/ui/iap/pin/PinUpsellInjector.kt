/*
 * Defers resolving the upsell view model from Koin until the function is invoked, forwarding the
 * optional qualifier and parameters unchanged.
 */
package com.ralvolin.ui.iap.pin

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import com.ralvolin.ui.iap.ultraboostupsell.UltraBoostUpsellViewModel

/**
 * Resolves the upsell view model from the Koin scope of [callbacks].
 */
internal class PinUpsellInjector(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) :
    () -> UltraBoostUpsellViewModel {
    /**
     * Each call asks the scope again; whether the same instance comes back depends on the Koin
     * definition.
     */
    override fun invoke(): UltraBoostUpsellViewModel = callbacks.getKoinScope().get(qualifier, parameters)
}
