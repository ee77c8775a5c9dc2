/*
 * Function object that resolves ChooseAgeRatingViewModel through Koin into the ViewModelStore of
 * the owner returned by ownerProducer. The fragment's Koin scope supplies the dependencies. The
 * store decides identity, so an owner such as the activity yields an instance shared beyond this
 * fragment.
 */
package com.ralvolin.ui.iap.agerating

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ChooseAgeRatingFragmentViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?,
) : () -> ChooseAgeRatingViewModel {
    override fun invoke(): ChooseAgeRatingViewModel {
        val store = ownerProducer().viewModelStore
        // Falls back to the fragment's default extras when no producer is given or it yields none
        val ext = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The store keeps an existing instance, so repeated calls with the same store return it
        // instead of constructing a new one.
        return resolveViewModel(
            vmClass = ChooseAgeRatingViewModel::class,
            viewModelStore = store,
            extras = ext,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}
