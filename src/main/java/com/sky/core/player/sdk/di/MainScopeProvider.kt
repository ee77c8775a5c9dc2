/*
 * Kodein binding function that returns a CoroutineScope on Dispatchers.Main. Each call creates a
 * new scope with its own Job. That dispatcher needs a main thread to be present.
 */
package com.sky.core.player.sdk.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.kodein.di.bindings.NoArgBindingDI

object MainScopeProvider : (NoArgBindingDI<Any>) -> CoroutineScope {
    override fun invoke(model : NoArgBindingDI<Any>) : CoroutineScope {
        return CoroutineScope(Dispatchers.Main)
    }

    fun provide(model : NoArgBindingDI<Any>) : CoroutineScope {
        return CoroutineScope(Dispatchers.Main)
    }
}
