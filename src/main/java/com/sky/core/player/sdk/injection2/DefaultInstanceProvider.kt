/*
 * Creates a new Clock on each call. SdkDiModule binds it as a singleton, so the container shares
 * one Clock.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.time.Clock
import org.kodein.di.bindings.NoArgBindingDI

internal class DefaultInstanceProvider : (NoArgBindingDI<*>) -> Clock {
	companion object {
		val instance = DefaultInstanceProvider()
	}

	override fun invoke(unused: NoArgBindingDI<*>) = Clock()
}
