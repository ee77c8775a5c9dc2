/*
 * Returns the context the SdkDiModule was built with and ignores the binding scope it receives.
 */
package com.sky.core.player.sdk.injection2

import android.content.Context
import org.kodein.di.bindings.NoArgBindingDI

internal class ContextProvider constructor(
		private val module: SdkDiModule
) : (NoArgBindingDI<*>) -> Context {
	override fun invoke(unused: NoArgBindingDI<*>) = module.context
}
