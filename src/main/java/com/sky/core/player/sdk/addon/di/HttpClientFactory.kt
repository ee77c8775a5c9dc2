/*
 * Builds a new Ktor HttpClient on each call, with the HttpTimeout feature installed through a
 * private configurer object.
 */
package com.sky.core.player.sdk.addon.di

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.features.HttpTimeout
import org.kodein.di.bindings.NoArgBindingDI

object HttpClientFactory {

    fun createHttpClient(injector: NoArgBindingDI<Any>): HttpClient {
        return HttpClient {
            HttpTimeoutConfigurer.configure(this)
        }
    }

    private object HttpTimeoutConfigurer {
        fun configure(config: HttpClientConfig<*>) {
            // Only installs the feature; this block sets no timeout values.
            config.install(HttpTimeout)
        }
    }
}
