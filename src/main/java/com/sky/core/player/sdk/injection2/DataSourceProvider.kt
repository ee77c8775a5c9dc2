package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PlayerConfiguration
import org.kodein.di.bindings.NoArgBindingDI

internal class DataSourceProvider constructor(
		private val module: SdkDiModule
) : (NoArgBindingDI<*>) -> PlayerConfiguration {
	/**
	 * Provider binding: every PlayerConfiguration lookup reads the core injector's configuration again.
	 */
	override fun invoke(unused: NoArgBindingDI<*>) = module.coreInjector.configuration
}
