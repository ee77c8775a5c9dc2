package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.networkLayer.KtorNetworkApi
import io.ktor.client.HttpClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

object NetworkBindings {

    fun bind(injector: DI.Builder) {

        injector.bind<HttpClient>() with injector.singleton { HttpClientFactory.createHttpClient(this) }

        // Kodein singletons are built lazily, so this order doesn't matter; HttpClient is created
        // on first use.
        injector.bind<KtorNetworkApi>() with injector.singleton { NetworkLayerFactory.createNetworkLayer(this) }
    }
}
