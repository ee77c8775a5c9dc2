/*
 * Kodein factory that builds an AdInsertionErrorDispatcherImpl from a preferred media type and the
 * addon injector given at construction.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AdInsertionErrorDispatcherImpl
import org.kodein.di.bindings.BindingDI

internal class AdInsertionErrorDispatcherFactory(
    private val addonInjector: AddonInjectorImpl
) : (BindingDI<*>, String) -> AdInsertionErrorDispatcherImpl {

    /**
     * The binding context di is not used, and each call creates a new dispatcher.
     */
    override fun invoke(di: BindingDI<*>, preferredMediaType: String): AdInsertionErrorDispatcherImpl {
        return AdInsertionErrorDispatcherImpl(
            preferredMediaType,
            addonInjector)
    }
}
