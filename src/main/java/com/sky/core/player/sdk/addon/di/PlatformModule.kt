/*
 * Builds a Kodein DI module that binds platform services for the player add-ons. The event
 * dispatchers, network API and OkHttp client are singletons, so each lookup in one container
 * returns the same instance. Nielsen trackers come from a factory that takes a configuration map,
 * while the analytics session factory is a provider that creates a new instance per lookup. With
 * allowSilentOverride set to false, rebinding these types without an explicit override is
 * rejected.
 */
package com.sky.core.player.sdk.addon.di

import com.g.metadata.MediaMetadata2
import com.g.events.EventRecord
import com.g.observer.Dispatcher
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.sdk.addon.AppConfiguration
import com.sky.core.player.sdk.addon.networkLayer.NativeNetworkApi
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.addon.nielsen.NielsenSessionTracker
import com.sky.core.player.sdk.addon.nielsen.NielsenTracker
import com.sky.core.player.sdk.addon.velnodex.AnalyticsSessionFactory
import com.sky.core.player.sdk.addon.velnodex.VelnoDexAnalyticsSessionFactory
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.provider
import org.kodein.di.singleton

class PlatformModule {

    fun createModule(
        deviceContext: DeviceContext,
        appConfiguration: AppConfiguration,
        platformNetworkApi: NetworkApi?
    ) = DI.Module(
        name = "PlatformAndroidModule",
        allowSilentOverride = false
    ) {
        // Lookups must pass the same tag, since an untagged lookup does not match this binding.
        bind<Dispatcher<EventRecord>>(tag = "PLAYER_STATE") with singleton {
            Dispatcher<EventRecord>()
        }

        bind<Dispatcher<MediaMetadata2>>(tag = "TIMED_METADATA") with singleton {
            Dispatcher<MediaMetadata2>()
        }

        // NativeNetworkApi, built from this container's di, is used only when the caller passes
        // null.
        bind<NetworkApi>() with singleton {
            platformNetworkApi ?: NativeNetworkApi(di)
        }

        // The map given at lookup, not the appConfiguration parameter, becomes the tracker's
        // appConfiguration.
        bind<NielsenSessionTracker>() with factory { configuration: Map<String, String> ->
            NielsenTracker(
                appConfiguration = configuration,
                deviceContext = deviceContext
            )
        }

        bind<AnalyticsSessionFactory>() with provider {
            VelnoDexAnalyticsSessionFactory()
        }

        // Reuses the device's client when the context provides one
        val deviceOkHttpClient = (deviceContext as? DeviceContextImpl)?.okHttpClient
        // The client is captured once when the module is defined. If the context is not
        // DeviceContextImpl or has no client, a new OkHttpClient is created on first lookup.
        bind<OkHttpClient>() with singleton {
            deviceOkHttpClient ?: OkHttpClient()
        }
    }

    companion object
}
