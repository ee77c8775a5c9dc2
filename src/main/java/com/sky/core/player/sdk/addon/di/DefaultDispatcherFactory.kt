/*
 * Wraps the value from be.b() in a new CoroutineScope on every call, in the shape of a
 * one-argument Kodein factory. Both the context and the argument are ignored.
 */
package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.be
import org.kodein.di.bindings.BindingDI

private object DefaultDispatcherFactory : (BindingDI<out Any>, Any) -> CoroutineScope {
    fun create(
        context: BindingDI<out Any>,
        it: Any,
    ): CoroutineScope = CoroutineScope(be.b())

    override fun invoke(context: BindingDI<out Any>, it: Any): CoroutineScope = create(context, it)
}
