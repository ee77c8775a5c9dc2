package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.KotlinDateProvider
import org.kodein.di.bindings.NoArgBindingDI

/**
 * Each call returns a new KotlinDateProvider, so callers never share one instance.
 */
internal object CommonServiceProvider : (NoArgBindingDI<out Any>) -> KotlinDateProvider {
    fun provide(context: NoArgBindingDI<out Any>): KotlinDateProvider =
        KotlinDateProvider()

    override fun invoke(context: NoArgBindingDI<out Any>): KotlinDateProvider = provide(context)
}
