/*
 * On every invocation, resolves a ReactLocaliser from the Koin scope of the given component, using
 * the stored qualifier and parameters.
 */
package com.ralvolin.ui.iap

import android.content.ComponentCallbacks
import com.selnelix.react.ReactLocaliser
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class KoinInjectProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ReactLocaliser {
    override fun invoke(): ReactLocaliser = callbacks.getKoinScope().get(ReactLocaliser::class, qualifier, parameters)
}
