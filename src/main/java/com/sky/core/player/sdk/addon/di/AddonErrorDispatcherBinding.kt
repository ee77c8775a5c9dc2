/*
 * Kodein no-argument binding that constructs a fresh AddonErrorDispatcherImpl on every invocation,
 * ignoring the supplied DI context.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonErrorDispatcherImpl
import org.kodein.di.bindings.NoArgBindingDI

object AddonErrorDispatcherBinding : (NoArgBindingDI<Any>) -> AddonErrorDispatcherImpl {
    override fun invoke(di: NoArgBindingDI<Any>): AddonErrorDispatcherImpl = AddonErrorDispatcherImpl()
}
