/*
 * Supplies the fixed ad strategy name that SdkDiModule binds under "BUILD_CONFIG_AD_STRATEGY".
 */
package com.sky.core.player.sdk.injection2

import org.kodein.di.bindings.NoArgBindingDI

internal class SsaiStrategyProvider : (NoArgBindingDI<*>) -> String {
	companion object {
		val instance = SsaiStrategyProvider()
	}

	override fun invoke(unused: NoArgBindingDI<*>) = "ManualSSAI"
}
