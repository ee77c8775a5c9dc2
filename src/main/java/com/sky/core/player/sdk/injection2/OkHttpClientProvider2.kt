/*
 * Chooses the HTTP client for the SDK in this order: the configured client, then the client cached
 * on the core injector, then a new one.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PlayerConfiguration
import okhttp3.OkHttpClient
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.direct
import org.kodein.di.instance

internal class OkHttpClientProvider2 constructor(
		private val module: SdkDiModule
) : (NoArgBindingDI<*>) -> OkHttpClient {
	// Prefers the configured client, then the shared one, otherwise creates and shares a new client
	override fun invoke(unused: NoArgBindingDI<*>): OkHttpClient =
			module.coreInjector.direct.let {
				// The configuration comes from the core injector's container, not from the
				// container this module builds.
				var httpClient = it.instance<PlayerConfiguration>().httpClient

				if (httpClient == null) {
					httpClient = module.coreInjector.okHttpClient
				}

				if (httpClient == null) {
					httpClient = OkHttpClient()
					// Storing the new client on the core injector makes later lookups reuse it
					// instead of building another client.
					module.coreInjector.okHttpClient = httpClient
				}

				return@let httpClient
			}
}
