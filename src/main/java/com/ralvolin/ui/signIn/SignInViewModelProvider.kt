/*
 * Resolves a SignInViewModel through Koin against the activity's ViewModelStore. Repeated
 * invocations therefore return the instance already held in that store for as long as the store
 * lives.
 */
package com.ralvolin.ui.signIn

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class SignInViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> SignInViewModel {
    override fun invoke(): SignInViewModel {
        val store = activity.viewModelStore
        // Caller-supplied extras take precedence; without a producer, the activity's default
        // creation extras are used.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope: Scope = activity.getKoinScope()
        // The null argument is the view-model key, which leaves its derivation to Koin.
        return resolveViewModel(
            SignInViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parameters,
        )
    }
}
