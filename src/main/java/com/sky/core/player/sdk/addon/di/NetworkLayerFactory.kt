/*
 * Builds a KtorNetworkApi around the HttpClient resolved from the injector, so an HttpClient
 * binding must exist in the container.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.networkLayer.KtorNetworkApi
import io.ktor.client.HttpClient
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

object NetworkLayerFactory {

    fun createNetworkLayer(injector: NoArgBindingDI<Any>): KtorNetworkApi {
        val httpClient = injector.instance<HttpClient>()
        return KtorNetworkApi(httpClient)
    }
}
