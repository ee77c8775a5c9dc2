/*
 * Kodein factory binding that builds a NowTvAdvertAddonsCreator from a configuration and the
 * captured injector.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import com.sky.core.player.sdk.addon.NowTvAdvertAddonsCreator
import shared.AppBrand
import org.kodein.di.bindings.BindingDI

class NowTvAdvertAddonsCreatorBinding(private val addonInjector: AddonInjectorImpl) :
    (BindingDI<Any>, AddonFactoryConfiguration) -> NowTvAdvertAddonsCreator {
    override fun invoke(
        di: BindingDI<Any>,
        configuration: AddonFactoryConfiguration
    ): NowTvAdvertAddonsCreator {
        // As a return expression this when must be exhaustive, so Nowtv and SkySportGlobal cover
        // every AppBrand and both yield the same creator; any new brand has to be handled here.
        return when (configuration.appConfiguration.appBrand) {
            AppBrand.Nowtv, AppBrand.SkySportGlobal -> NowTvAdvertAddonsCreator(configuration, addonInjector)
        }
    }
}
