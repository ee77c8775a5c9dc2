/*
 * Creates an OfflineStoreImpl from the module's context on each call. SdkDiModule binds it as a
 * singleton, so this runs once per container.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.db.OfflineStoreImpl
import org.kodein.di.bindings.NoArgBindingDI

internal class DatabaseProvider constructor(
		private val module: SdkDiModule
) : (NoArgBindingDI<*>) -> OfflineStoreImpl {
	override fun invoke(unused: NoArgBindingDI<*>) = OfflineStoreImpl(module.context)
}
