/*
 * Kodein factory binding that turns an AddonFactoryConfiguration argument into an AddonFactory,
 * paired with the injector held at construction.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonFactory
import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import org.kodein.di.bindings.BindingDI

class AddonFactoryBinding(private val addonInjector: AddonInjectorImpl) :
    (BindingDI<Any>, AddonFactoryConfiguration) -> AddonFactory {
    override fun invoke(di: BindingDI<Any>, configuration: AddonFactoryConfiguration): AddonFactory {
        // A new factory is built per call, and the DI context goes unused.
        return AddonFactory(configuration, addonInjector)
    }
}
