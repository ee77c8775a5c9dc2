/*
 * Supplies a WelcomeViewModel on demand by resolving it through Koin, storing it in the activity's
 * view model store and using the activity's Koin scope.
 */
package com.ralvolin.ui.iap

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ActivityViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        val viewModel: WelcomeViewModel
        val viewModelStore = activity.viewModelStore
        // Extras from the caller take priority; without a producer, the activity's default
        // creation extras are used.
        val defaultArgs = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope: Scope = activity.getKoinScope()

        val clazz = WelcomeViewModel::class
        // No key is passed, so the store's default key for the class applies.
        val stateViewModel2 = resolveViewModel(clazz, viewModelStore, null, defaultArgs, qualifier, scope, parameters)

        viewModel = stateViewModel2

        return viewModel
    }
}
