/*
 * Tells a Kodein container how to build the velnodex addon's objects. Most bindings are factories,
 * which run their lambda with the argument given at lookup and return a new object each time. The
 * player adapter source and the playback event handler are singletons, built once and then shared.
 * Several lambdas hand the container's own di to the object they build, so it can look up further
 * bindings later.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AppConfiguration
import com.sky.core.player.sdk.addon.velnodex.AdInsertionAddon
import com.sky.core.player.sdk.addon.velnodex.AdSessionApi
import com.sky.core.player.sdk.addon.velnodex.AdSessionConfig
import com.sky.core.player.sdk.addon.velnodex.AdSessionHandler
import com.sky.core.player.sdk.addon.velnodex.AddonArgs
import com.sky.core.player.sdk.addon.velnodex.AdsSession
import com.sky.core.player.sdk.addon.velnodex.FreewheelVelnoDexProvider
import com.sky.core.player.sdk.addon.velnodex.LiveVelnoDexProvider
import com.sky.core.player.sdk.addon.velnodex.PlaybackEventHandler
import com.sky.core.player.sdk.addon.velnodex.PlaybackEventHandlerImpl
import com.sky.core.player.sdk.addon.velnodex.PlayerAdapterSource
import com.sky.core.player.sdk.addon.velnodex.PlayerAdapterSourceImpl
import com.sky.core.player.sdk.addon.velnodex.UrlResolver
import com.sky.core.player.sdk.addon.velnodex.VelnoDexAddon2
import com.sky.core.player.sdk.addon.velnodex.VelnoDexListenerArgs
import com.sky.core.player.sdk.addon.velnodex.VelnoDexSession
import com.sky.core.player.sdk.addon.velnodex.VelnoDexSessionArgs
import com.sky.core.player.sdk.addon.velnodex.VelnoDexSessionHandler
import com.sky.core.player.sdk.addon.velnodex.VelnoDexSessionListener
import com.sky.core.player.sdk.addon.velnodex.VelnoDexSessionProvider
import com.sky.core.player.sdk.addon.velnodex.VelnodexAdvertAddon
import com.sky.core.player.sdk.addon.velnodex.VelnodexSessionProperties
import com.sky.core.player.sdk.addon.velnodex.VelnodexVodAddon
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.singleton

/**
 * Kodein DI module binding the addon's VOD/Live sessions, ad handling and URL resolvers.
 */
object DiModule {

    val instance = DI.Module(name="velnodex") {

        // Callers must ask with tag "Vod" and pass VelnoDexSessionArgs. Only primaryUrl and
        // userAgent are read, and they are wrapped into a new VelnodexSessionProperties.
        bind<VelnoDexSession>(tag="Vod") with factory{
            params: VelnoDexSessionArgs ->
            VelnodexVodAddon(VelnodexSessionProperties(params.primaryUrl, params.userAgent), di)
        }
        // The tag alone keeps this from clashing with the "Vod" binding of the same type. Live
        // sessions also get commonPlaybackType, placed before the properties.
        bind<VelnoDexSession>(tag = "Live") with factory{
            params: VelnoDexSessionArgs ->
            VelnodexAdvertAddon(params.commonPlaybackType, VelnodexSessionProperties(params.primaryUrl, params.userAgent), di)
        }

        // Built on first lookup, then the same instance goes to every caller of this container.
        bind<PlayerAdapterSource>() with singleton {
            PlayerAdapterSourceImpl(di)
        }
        bind<PlaybackEventHandler>() with singleton {
            PlaybackEventHandlerImpl(di)
        }

        // The lookup argument must be a PreferredMediaHolder. Its preferredMediaType and injector
        // are passed on separately.
        bind<VelnoDexSessionListener>() with factory{
            tokenTracking: PreferredMediaHolder ->
            AdInsertionAddon(tokenTracking.preferredMediaType, tokenTracking.injector)
        }

        // The AddonArgs value is passed to VelnoDexAddon2 whole.
        bind<AdsSession>() with factory{
            authRepository: AddonArgs ->
            VelnoDexAddon2(authRepository)
        }

        // session and sessionListener come from the same VelnoDexListenerArgs, so the handler
        // pairs that session with that listener.
        bind<AdSessionApi>() with factory{ args: VelnoDexListenerArgs ->
            AdSessionHandler(args.session, args.sessionListener)
        }
        // This uses the DI passed in at lookup, not the module's own di, so the provider sees
        // whichever container the caller supplies.
        bind<VelnoDexSessionHandler>() with factory{ kodein: DI ->
            VelnoDexSessionProvider(kodein)
        }
        // UrlResolver binding picks the implementation for the app's proposition
        bind<UrlResolver>() with factory { playerArgs: AdSessionConfig ->
            when (playerArgs.proposition) {
                // As an expression, this when must cover every proposition, so adding one means
                // adding a branch here. Both branches get the module's own di plus the config's
                // velnodexConfig.
                AppConfiguration.Proposition.Nowtv -> FreewheelVelnoDexProvider(di, playerArgs.velnodexConfiguration)
                AppConfiguration.Proposition.Peacock -> LiveVelnoDexProvider(di, playerArgs.velnodexConfiguration)
            }
        }
    }
}
