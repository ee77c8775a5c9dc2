/*
 * Adapts a WeakReference to an AddonManagerDelegate into a no-argument Kodein binding and ignores
 * the context. The reference does not keep the delegate alive, so holders must call get() and
 * handle null once the delegate has been collected.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonManagerDelegate
import java.lang.ref.WeakReference
import org.kodein.di.bindings.NoArgBindingDI

/** Always hands out the reference captured at construction. */
private class WeakAddonManagerDelegateProvider(private val ref: WeakReference<AddonManagerDelegate>) :
    (NoArgBindingDI<out Any>) -> WeakReference<AddonManagerDelegate> {
    fun provide(context: NoArgBindingDI<out Any>): WeakReference<AddonManagerDelegate> = ref

    override fun invoke(context: NoArgBindingDI<out Any>): WeakReference<AddonManagerDelegate> = provide(context)
}
