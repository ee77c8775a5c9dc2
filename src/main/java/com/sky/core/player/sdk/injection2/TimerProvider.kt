/*
 * Returns a new java.util.Timer per lookup via ServiceBindings2's provider binding; each starts
 * its own thread.
 */
package com.sky.core.player.sdk.injection2

import java.util.Timer
import org.kodein.di.bindings.NoArgBindingDI

internal object TimerProvider: (NoArgBindingDI<*>) -> Timer {

    override fun invoke(builder: NoArgBindingDI<*>): Timer {
        return Timer()
    }
}
