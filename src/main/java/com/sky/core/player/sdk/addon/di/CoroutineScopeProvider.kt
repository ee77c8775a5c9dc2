/*
 * Returns the result of ce.a() on every call, in the shape of a no-argument Kodein binding
 * function. The binding context passed in is ignored.
 */
package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.aa
import kotlinx.coroutines.ce
import org.kodein.di.bindings.NoArgBindingDI

private object CoroutineScopeProvider : (NoArgBindingDI<out Any>) -> aa {
    fun provide(context: NoArgBindingDI<out Any>): aa = ce.a()

    override fun invoke(context: NoArgBindingDI<out Any>): aa = provide(context)
}
