/*
 * Kodein binding function that builds a fresh Clock on each call and ignores the binding argument.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.time.Clock
import org.kodein.di.bindings.NoArgBindingDI

internal object ClockProvider: (NoArgBindingDI<Any>) -> Clock {

    override fun invoke(ignore: NoArgBindingDI<Any>): Clock = provideClock(ignore)

    fun provideClock(ignore: NoArgBindingDI<Any>): Clock = Clock()
}
