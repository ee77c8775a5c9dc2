/*
 * On each invocation, looks up a RateSecondHelper in the Koin scope belonging to the given
 * component, using the optional qualifier and parameters.
 */
package com.ralvolin.ui.rate

import android.content.ComponentCallbacks
import com.ralvolin.ui.rate.helpers.RateSecondHelper
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class RateSecondHelperProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> RateSecondHelper {
    override fun invoke(): RateSecondHelper {
        // Nothing is cached here, so every invoke asks the scope again and the Koin definition
        // controls instance reuse.
        return callbacks.getKoinScope().get(
            clazz = RateSecondHelper::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
