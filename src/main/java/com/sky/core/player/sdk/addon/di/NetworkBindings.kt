/*
 * Declares network-layer bindings through two entry points. configure registers the Freewheel
 * interactors and the VMAP parser. bind registers a singleton HTTP client and a singleton Ktor
 * network API, both built by factory objects. The tracking interactor resolves networkApi and
 * deviceContext from the same container, so both must be bound before it is first requested.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.freewheel.service.FreewheelInteractor
import com.sky.core.player.sdk.addon.freewheel.service.FreewheelInteractorImpl
import com.sky.core.player.sdk.addon.freewheel.service.FreewheelTrackingInteractor
import com.sky.core.player.sdk.addon.freewheel.service.FreewheelTrackingInteractorImpl
import com.sky.core.player.sdk.addon.freewheel.service.InteractorArgs
import com.sky.core.player.sdk.addon.networkLayer.KtorNetworkApi
import com.sky.core.player.sdk.addon.vmap.VmapParser
import com.sky.core.player.sdk.addon.vmap.VmapParser2
import io.ktor.client.HttpClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

internal object NetworkBindings {
    fun configure(builder: DI.Builder) = with(builder) {
        // Every lookup must supply InteractorArgs and receives a new FreewheelInteractorImpl.
        bind<FreewheelInteractor>() with factory { args: InteractorArgs -> FreewheelInteractorImpl(args) }
        bind<FreewheelTrackingInteractor>() with provider {
            FreewheelTrackingInteractorImpl(
                networkApi = instance(),
                deviceContext = instance()
            )
        }
        // As a provider, this gives a new VmapParser2 on every lookup.
        bind<VmapParser>() with provider { VmapParser2() }
    }

    fun bind(injector: DI.Builder) {

        // As a singleton, the client is built once, on first lookup, and then reused.
        injector.bind<HttpClient>() with injector.singleton { HttpClientFactory.createHttpClient(this) }

        injector.bind<KtorNetworkApi>() with injector.singleton { NetworkLayerFactory.createNetworkLayer(this) }
    }
}
