/*
 * Gets the connectivity system service from the application context that is bound in the same DI
 * container.
 */
package com.sky.core.player.sdk.injection2

import android.content.Context
import android.net.ConnectivityManager
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.direct
import org.kodein.di.instance

internal class ConnectivityManagerProvider : (NoArgBindingDI<*>) -> ConnectivityManager {
	companion object {
		val instance = ConnectivityManagerProvider()
	}

	override fun invoke(binding: NoArgBindingDI<*>) =
			binding.di.direct.let {
				// This requires an "APPLICATION_CONTEXT" binding. The cast throws if the service
				// lookup returns null or a type other than ConnectivityManager.
				val application = it.instance<Context>("APPLICATION_CONTEXT")
				return@let application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
			}
}
