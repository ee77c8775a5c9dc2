/*
 * Supplies the debug flag, which is always false whichever binding scope asks.
 */
package com.sky.core.player.sdk.injection2

import org.kodein.di.bindings.NoArgBindingDI

internal class DebugFlagProvider : (NoArgBindingDI<*>) -> Boolean {
	companion object {
		val instance = DebugFlagProvider()
	}

	override fun invoke(unused: NoArgBindingDI<*>) = false
}
