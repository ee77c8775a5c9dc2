/*
 * Creates the Chromecast options view model on request. invoke asks Koin to resolve it against the
 * activity's view model store and Koin scope, so the instance is kept in that store like any other
 * stored view model.
 */
package com.ralvolin.ui.myaccount.chromecastoptions

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolves the screen's view model through Koin, falling back to the activity's default creation extras. */
class ViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ChromecastOptionsViewModel {
    /**
     * Uses the producer's extras when a producer exists and returns non-null, and otherwise the
     * activity's defaults.
     */
    override fun invoke(): ChromecastOptionsViewModel =
        resolveViewModel(
            vmClass = ChromecastOptionsViewModel::class,
            viewModelStore = activity.viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters
        )
}
