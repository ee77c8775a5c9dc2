/*
 * Builds a PrecursorAddonManagerDelegate for a Kodein binding from the DIAware instance tagged
 * "CORE_INJECTOR"; the factory argument is accepted but never read.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.PrecursorAddonManagerDelegate
import org.kodein.di.DIAware
import org.kodein.di.bindings.BindingDI
import org.kodein.type.generic

internal object PrecursorAddonManagerDelegateFactory :
    Function2<BindingDI<*>, Any, PrecursorAddonManagerDelegate> {
    override fun invoke(
        it: BindingDI<*>,
        arg: Any
    ): PrecursorAddonManagerDelegate =
        PrecursorAddonManagerDelegate(
            it.directDI.Instance(
                generic<DIAware>(), "CORE_INJECTOR"
            )
        )
}
