/*
 * Binds AnalyticsTracker as a Kodein factory keyed by a ComScoreConfiguration, which builds a
 * ComScoreTracker from that configuration and the container's DeviceContext.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.addon.comscore.AnalyticsTracker
import com.sky.core.player.sdk.addon.comscore.ComScoreConfiguration
import com.sky.core.player.sdk.addon.comscore.ComScoreTracker
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance

internal object DisplayBindings {

    fun DI.Builder.configure() {

        // Factory binding: callers must supply a ComScoreConfiguration, and each retrieval builds
        // a new tracker.
        bind<AnalyticsTracker>() with factory { configuration: ComScoreConfiguration ->
            val deviceContext = instance<DeviceContext>()
            ComScoreTracker(configuration, deviceContext)
        }

    }

}
