/*
 * Function object that resolves UltraBoostUpsellViewModel from the Koin scope attached to the
 * given component, passing along the optional qualifier and parameters unchanged.
 */
package com.ralvolin.ui.iap.agerating

import android.content.ComponentCallbacks
import com.ralvolin.ui.iap.ultraboostupsell.UltraBoostUpsellViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ChooseAgeRatingFragmentInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> UltraBoostUpsellViewModel? {
    /**
     * Each invocation queries the scope again; nothing is cached here.
     */
    override fun invoke(): UltraBoostUpsellViewModel? =
        callbacks
            .getKoinScope()
            .get(UltraBoostUpsellViewModel::class, qualifier, parameters)
}
