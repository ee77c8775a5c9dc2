/*
 * Resolves a RateHelper from the component's Koin scope each time it is invoked, passing along the
 * optional qualifier and parameters.
 */
package com.ralvolin.ui.rate

import android.content.ComponentCallbacks
import com.ralvolin.ui.rate.helpers.RateHelper
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class RateHelperProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> RateHelper {
    override fun invoke(): RateHelper {
        // Each call does a new scope lookup, and the Koin definition decides whether the instance
        // is shared.
        return callbacks.getKoinScope().get(
            clazz = RateHelper::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
