/*
 * Kodein creator that returns a new java.util.Timer on each call, and each Timer starts its own
 * non-daemon thread.
 */
package com.sky.core.player.sdk.di

import java.util.Timer
import org.kodein.di.bindings.NoArgBindingDI

internal object TimerProvider : (NoArgBindingDI<out Any>) -> Timer {
    override fun invoke(di: NoArgBindingDI<out Any>): Timer {
        return createTimer(di)
    }

    fun createTimer(di: NoArgBindingDI<out Any>): Timer = Timer()
}
