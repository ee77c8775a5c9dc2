package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.util.userAgent
import org.kodein.di.bindings.NoArgBindingDI

internal class UserAgentProvider : (NoArgBindingDI<*>) -> String {
	companion object {
		val instance = UserAgentProvider()
	}

	/**
	 * Provider binding, so userAgent() runs again on every lookup.
	 */
	override fun invoke(unused: NoArgBindingDI<*>) = userAgent()
}
