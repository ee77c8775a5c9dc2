/*
 * Kodein no-argument binding that returns one fixed weak reference to an ad break listener.
 */
package com.sky.core.player.sdk.addon.di

import shared.AdBreakListener
import java.lang.ref.WeakReference
import org.kodein.di.bindings.NoArgBindingDI

class AdBreakListenerRefProvider(private val reference: WeakReference<AdBreakListener>) :
    (NoArgBindingDI<Any>) -> WeakReference<AdBreakListener> {
    override fun invoke(di: NoArgBindingDI<Any>): WeakReference<AdBreakListener> {
        // The same reference comes back on every call, so the listener behind it can still be
        // collected.
        return reference
    }
}
