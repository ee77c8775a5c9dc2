/*
 * Defers resolving the localiser from the Koin scope of the given callbacks until invoked,
 * forwarding the optional qualifier and parameters.
 */
package com.ralvolin.ui.iap.signup

import android.content.ComponentCallbacks
import com.selnelix.react.ReactLocaliser
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class SignUpReactProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ReactLocaliser {
    override fun invoke(): ReactLocaliser = callbacks.getKoinScope().get(qualifier, parameters)
}
