/*
 * Registers the VelnoDex add-on's objects with Kodein. The player adapter and adapter source are
 * shared singletons. Listeners, advert handlers, sessions, URL builders and wrapper factories are
 * built fresh on each retrieval from an argument object the caller supplies. Several factories
 * receive the direct container so they can resolve further bindings themselves.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.velnodex.BootstrapUrlBuilder
import com.sky.core.player.sdk.addon.velnodex.NowTvBootstrapUrlBuilder
import com.sky.core.player.sdk.addon.velnodex.SessionWrapperFactory
import com.sky.core.player.sdk.addon.velnodex.SessionWrapperFactoryInterface
import com.sky.core.player.sdk.addon.velnodex.VelnoDexAdvertHandler
import com.sky.core.player.sdk.addon.velnodex.VelnoDexAdvertHandlerArgs
import com.sky.core.player.sdk.addon.velnodex.VelnoDexAdvertHandlerInterface
import com.sky.core.player.sdk.addon.velnodex.VelnoDexAnalyticsListener
import com.sky.core.player.sdk.addon.velnodex.VelnoDexAnalyticsListenerInterface
import com.sky.core.player.sdk.addon.velnodex.VelnoDexBootstrapUrlArgs
import com.sky.core.player.sdk.addon.velnodex.VelnoDexListenerArgs
import com.sky.core.player.sdk.addon.velnodex.VelnoDexPlayerAdapter
import com.sky.core.player.sdk.addon.velnodex.VelnoDexPlayerAdapterInterface
import com.sky.core.player.sdk.addon.velnodex.VelnoDexPlayerAdapterSource
import com.sky.core.player.sdk.addon.velnodex.VelnoDexPlayerAdapterSourceInterface
import com.sky.core.player.sdk.addon.velnodex.VelnoDexSessionArgs
import com.sky.core.player.sdk.addon.velnodex.VelnoDexSessionInterface
import com.sky.core.player.sdk.addon.velnodex.VelnoDexSessionListener
import com.sky.core.player.sdk.addon.velnodex.VelnoDexSessionListenerImpl
import com.sky.core.player.sdk.addon.velnodex.VelnoDexSessionLive
import com.sky.core.player.sdk.addon.velnodex.VelnoDexSessionVod
import model.Proposition
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.singleton

/**
 * Kodein looks bindings up by type, argument type and tag, so each factory below is reached only
 * with exactly its declared argument class.
 */
internal val velnodexModule = DI.Module(name = "yo_space") {
    // A singleton is created lazily on first retrieval, and every consumer of this container then
    // shares that one adapter.
    bind<VelnoDexPlayerAdapterInterface>() with singleton {
        VelnoDexPlayerAdapter()
    }

    bind<VelnoDexPlayerAdapterSourceInterface>() with singleton {
        VelnoDexPlayerAdapterSource()
    }

    // Each call builds a new listener around the session, advert handler and analytics listener
    // the caller already holds, so those must be obtained first.
    bind<VelnoDexSessionListener>() with factory { args: VelnoDexSessionListenerArgs ->
        VelnoDexSessionListenerImpl(
            di = direct,
            sessionSourceInterface = args.sessionInterface,
            velnoDexAdvertHandlerInterface = args.advertHandler,
            velnoDexAnalyticsListenerInterface = args.analyticsListener
        )
    }

    bind<VelnoDexAdvertHandlerInterface>() with factory { args: VelnoDexAdvertHandlerArgs ->
        VelnoDexAdvertHandler(
            di = direct,
            analyticsListenerInterface = args.analytics,
            adapterSourceInterface = args.adapterSource,
            sessionInterface = args.session
        )
    }

    bind<VelnoDexAnalyticsListenerInterface>() with factory { args: VelnoDexListenerArgs ->
        VelnoDexAnalyticsListener(
            adapterSourceInterface = args.adapterSource,
            listenerInterface = args.listener
        )
    }

    // Vod and Live share both the interface and the argument type, so only the tag chooses the
    // implementation, and an untagged request matches neither.
    bind<VelnoDexSessionInterface>(tag = "Vod") with factory { args: VelnoDexSessionArgs ->
        VelnoDexSessionVod(
            di = direct,
            baseUrl = args.baseUrl
        )
    }

    bind<VelnoDexSessionInterface>(tag = "Live") with factory { args: VelnoDexSessionArgs ->
        VelnoDexSessionLive(
            di = direct,
            baseUrl = args.baseUrl
        )
    }

    bind<BootstrapUrlBuilder>() with factory { args: VelnoDexBootstrapUrlArgs ->
        when(args.proposition) {
            Proposition.Nowtv,
            Proposition.SkySportGlobal -> NowTvBootstrapUrlBuilder(
                di = di,
                velnoDexConfiguration = args.velnodexConfiguration
            )
        }
    }

    // The container handed to SessionWrapperFactory is the caller's factory argument, not this
    // module's own container.
    bind<SessionWrapperFactoryInterface>() with factory { kodein: DI ->
        SessionWrapperFactory(kodein)
    }
}
