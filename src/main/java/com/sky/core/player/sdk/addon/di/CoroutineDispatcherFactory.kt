/*
 * Builds a new CoroutineScope around the result of getCoroutineDispatcher on every call. It has
 * the shape of a one-argument Kodein factory, but both the binding context and the argument are
 * ignored, so every argument yields an equivalent scope.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.getCoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.bindings.BindingDI

private object CoroutineDispatcherFactory : (BindingDI<out Any>, Any) -> CoroutineScope {
    fun create(
        context: BindingDI<out Any>,
        it: Any,
    ): CoroutineScope = CoroutineScope(getCoroutineDispatcher())

    override fun invoke(context: BindingDI<out Any>, it: Any): CoroutineScope = create(context, it)
}
