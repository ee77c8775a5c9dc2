/*
 * Registers Kodein bindings for the Conviva trackers, the session info and the metadata resolver
 * on a DI.Builder. ConvivaTracker, ConvivaTracker2 and MetadataResolver are factory bindings, so
 * each lookup must pass its argument and causes one new create call. ConvivaSessionInfo comes from
 * a provider, so each lookup runs createSessionInfo again. Every lambda calls create or
 * createSessionInfo on a factory object.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AppConfiguration
import com.sky.core.player.sdk.addon.conviva.ConvivaSessionInfo
import com.sky.core.player.sdk.addon.conviva.ConvivaTracker
import com.sky.core.player.sdk.addon.conviva.ConvivaTracker2
import com.sky.core.player.sdk.addon.conviva.ConvivaWrapperArgs
import com.sky.core.player.sdk.addon.conviva.MetadataResolver
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.provider

/**
 * DI bindings registered on a [DI.Builder]: three argument factories and one tagged provider.
 */
internal object AddonBindingsModule : (DI.Builder) -> Unit {
    fun bind(builder: DI.Builder) {
        with(builder) {
            bind<ConvivaTracker>() with factory { args: ConvivaWrapperArgs ->
                with(EventSessionFactory) { create(args) }
            }

            // A lookup must use this exact tag to reach this binding; a request for
            // ConvivaSessionInfo with no tag does not match it.
            bind<ConvivaSessionInfo>(tag = "ClientMeasureInterface") with provider {
                with(EventDefaultsFactory) { createSessionInfo() }
            }

            bind<ConvivaTracker2>() with factory { args: ConvivaWrapperArgs ->
                with(EventArgsFactory) { create(args) }
            }

            bind<MetadataResolver>() with factory { proposition: AppConfiguration.Proposition ->
                with(EventPlayerFactory) { create(proposition) }
            }
        }
    }

    /**
     * Forwards to bind, so the object can be passed wherever a DI.Builder function value is
     * expected.
     */
    override fun invoke(builder: DI.Builder) = bind(builder)
}
