/*
 * Kodein no-argument binding that always returns the one AppConfiguration instance passed to its
 * constructor, ignoring the DI context.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AppConfiguration
import org.kodein.di.bindings.NoArgBindingDI

class AppConfigurationProvider(private val appConfiguration: AppConfiguration) :
    (NoArgBindingDI<Any>) -> AppConfiguration {
    override fun invoke(di: NoArgBindingDI<Any>): AppConfiguration = appConfiguration
}
