/*
 * Builds a ConvivaSessionTracker from the binding's container and the ConvivaWrapperArgs passed
 * when a factory binding is resolved.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.conviva.ConvivaSessionTracker
import com.sky.core.player.sdk.addon.conviva.ConvivaWrapperArgs
import org.kodein.di.bindings.BindingDI

internal object EventArgsFactory {

    fun BindingDI<Any>.create(args: ConvivaWrapperArgs): ConvivaSessionTracker {
        // The whole container goes in alongside args.
        return ConvivaSessionTracker(di, args)
    }

}
