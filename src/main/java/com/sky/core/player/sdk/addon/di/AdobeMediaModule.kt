/*
 * Registers the Adobe media heartbeat dependencies on a Kodein builder: a heartbeat factory and a
 * clock offset provider.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.adobe.AdobeMediaHeartbeatFactory
import com.sky.core.player.sdk.addon.adobe.AdobeMediaHeartbeatFactoryImpl
import com.sky.core.player.addon.common.ClockOffsetProvider
import com.sky.core.player.addon.common.DeviceClockOffsetProvider
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.provider
import org.kodein.di.singleton

/**
 * Injection module for the Adobe media heartbeat.
 */
internal object AdobeMediaModule : (DI.Builder) -> Unit {

    override fun invoke(builder: DI.Builder) {
        // A provider binding creates a new factory on every lookup.
        builder.bind<AdobeMediaHeartbeatFactory>() with builder.provider { AdobeMediaHeartbeatFactoryImpl() }
        // A singleton binding shares one DeviceClockOffsetProvider across all lookups in this
        // container.
        builder.bind<ClockOffsetProvider>() with builder.singleton { DeviceClockOffsetProvider() }
    }

}
