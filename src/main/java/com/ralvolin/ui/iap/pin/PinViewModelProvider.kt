/*
 * Resolves a PinViewModel through Koin on demand, stored in the view model store of whatever owner
 * the producer returns, so that owner can differ from the fragment.
 */
package com.ralvolin.ui.iap.pin

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class PinViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> PinViewModel {
    override fun invoke(): PinViewModel {
        val storeOwner = ownerProducer().viewModelStore
        // Explicit extras take precedence; without a producer, the fragment's default creation
        // extras are used.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // Dependencies come from the fragment's Koin scope even when the store owner is another
        // component.
        val koinScope = fragment.getKoinScope()
        return resolveViewModel(PinViewModel::class, storeOwner, extras = extras, qualifier = qualifier, scope = koinScope, parameters = parameters)
    }
}
