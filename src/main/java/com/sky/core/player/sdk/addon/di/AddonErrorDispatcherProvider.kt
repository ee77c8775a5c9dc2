/*
 * Builds a new AddonErrorDispatcherImpl on every call, in the shape of a no-argument Kodein
 * binding function. The binding context is accepted and ignored, so no other binding is read.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonErrorDispatcherImpl
import org.kodein.di.bindings.NoArgBindingDI

private object AddonErrorDispatcherProvider : (NoArgBindingDI<out Any>) -> AddonErrorDispatcherImpl {
    fun provide(context: NoArgBindingDI<out Any>): AddonErrorDispatcherImpl =
        AddonErrorDispatcherImpl()

    override fun invoke(context: NoArgBindingDI<out Any>): AddonErrorDispatcherImpl = provide(context)
}
