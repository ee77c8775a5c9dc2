/*
 * Builds a Kodein DI module that supplies addon dependencies from one device context and HTTP
 * client given by the caller. Two event sources, one for player state and one for timed metadata,
 * are each held as a singleton under a string tag. Callers must look them up with the same tag. A
 * network API is also a singleton, a Nielsen wrapper is built per call from a config map, and a
 * session factory wrapper is created fresh on each retrieval.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.networkLayer.NativeNetworkApi
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.addon.nielsen.NielsenWrapper
import com.sky.core.player.sdk.addon.nielsen.NielsenWrapperImpl
import com.sky.core.player.sdk.addon.velnodex.SessionFactoryWrapper
import com.sky.core.player.sdk.addon.velnodex.SessionFactoryWrapperInterface
import com.velnodex.hls.TimedMetadata
import com.velnodex.hls.player.PlayerState
import com.velnodex.util.event.EventSourceImpl
import com.sky.core.player.addon.common.DeviceContext
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.provider
import org.kodein.di.singleton

/**
 * A DI [DI.Module] for providing dependencies required for addons
 */
class PlatformAddonModule {

    /**
     * Binding tags for [EventSourceImpl]
     */
    companion object {
        /**
         * Tag for the player-state event source. A lookup without this exact tag will not match
         * the binding.
         */
        @Suppress("MagicNumber")
        const val PLAYER_STATE = "PLAYER_STATE"

        /**
         * Tag for the timed-metadata event source, used in the same way as the player-state tag.
         */
        @Suppress("MagicNumber")
        const val TIMED_METADATA = "TIMED_METADATA"
    }

    /**
     * A holder of DI providers for anything required by addons
     */
    fun module(
        deviceContext: DeviceContext,
        okHttpClient: OkHttpClient,
    ) = DI.Module(
        name = "PlatformAndroidModule",
        init = {
            bind<EventSourceImpl<PlayerState>>(tag = PLAYER_STATE) with singleton { EventSourceImpl() }
            bind<EventSourceImpl<TimedMetadata>>(tag = TIMED_METADATA) with
                singleton { EventSourceImpl() }

            bind<NetworkApi>() with
                singleton {
                    // Built once on first request and then reused, so every consumer shares this
                    // instance and the caller's OkHttpClient.
                    NativeNetworkApi(
                        deviceContext = deviceContext,
                        okClient = okHttpClient,
                    )
                }

            bind<NielsenWrapper>() with
                factory { configs: Map<String, String> ->
                    NielsenWrapperImpl(
                        configs = configs,
                        deviceContext = deviceContext,
                    )
                }

            bind<SessionFactoryWrapperInterface>() with
                provider {
                    // Provider binding, so each retrieval gets a new instance.
                    SessionFactoryWrapper()
                }
        },
    )
}
