/*
 * Supplies a Kodein no-argument binding body that builds a PrefetchContainerImpl without reading
 * anything from the binding context.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.PrefetchContainerImpl
import org.kodein.di.bindings.NoArgBindingDI

/**
 * Singleton binding body that creates the [PrefetchContainerImpl].
 */
internal class PrefetchContainerSingleton : (NoArgBindingDI<Any>) -> PrefetchContainerImpl {
    override fun invoke(di: NoArgBindingDI<Any>): PrefetchContainerImpl {
        // Each call builds a new container, so there is a single shared instance only if the
        // binding calls this once.
        return PrefetchContainerImpl()
    }

    companion object {
        val instance: PrefetchContainerSingleton = PrefetchContainerSingleton()
    }
}
