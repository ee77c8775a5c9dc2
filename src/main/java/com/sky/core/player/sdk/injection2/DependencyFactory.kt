/*
 * Builds an EventLogger from the binding's DI; ModuleBindings binds it as a provider, so each
 * lookup yields a new one.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.events.EventLogger
import org.kodein.di.bindings.NoArgBindingDI

internal object DependencyFactory : (NoArgBindingDI<*>) -> EventLogger {

    override fun invoke(builder: NoArgBindingDI<*>): EventLogger {
        return EventLogger(builder.di)
    }
}
