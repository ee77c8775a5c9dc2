/*
 * Returns a new OkHttpClient.Builder derived from the client that the core injector resolves.
 */
package com.sky.core.player.sdk.injection2

import okhttp3.OkHttpClient
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.direct
import org.kodein.di.instance

internal class OkHttpClientBuilderProvider constructor(
		private val module: SdkDiModule
) : (NoArgBindingDI<*>) -> OkHttpClient.Builder {
	override fun invoke(unused: NoArgBindingDI<*>) =
			module.coreInjector.direct.let {
				// newBuilder keeps the resolved client's settings and pools, so changes to the
				// builder leave that client untouched.
				val okHttpClient: OkHttpClient = it.instance<OkHttpClient>()
				return@let okHttpClient.newBuilder()
			}
}
