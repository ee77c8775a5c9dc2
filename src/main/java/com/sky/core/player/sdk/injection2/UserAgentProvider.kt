package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.util.get
import org.kodein.di.bindings.NoArgBindingDI

internal class UserAgentProvider : (NoArgBindingDI<*>) -> String {
	companion object {
		val instance = UserAgentProvider()
	}

	/**
	 * Provider binding, so UserAgent.get() runs again on every lookup.
	 */
	override fun invoke(unused: NoArgBindingDI<*>) = get()
}
