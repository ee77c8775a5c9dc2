/*
 * Reads the configuration property of the CoreInjector each time the binding resolves, so the
 * value current at that moment is returned.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.Configuration
import org.kodein.di.bindings.NoArgBindingDI

/**
 * Supplies the injector's [Configuration].
 */
internal class ConfigurationProvider(private val injector: CoreInjector) : (NoArgBindingDI<Any>) -> Configuration {

    override fun invoke(ignore: NoArgBindingDI<Any>): Configuration = provideConfiguration(ignore)

    /**
     * invoke delegates here and the binding argument is ignored.
     */
    fun provideConfiguration(ignore: NoArgBindingDI<Any>): Configuration = injector.configuration

}
