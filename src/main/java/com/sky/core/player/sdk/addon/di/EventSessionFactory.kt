/*
 * Builds a ConvivaTrackerImpl for one set of ConvivaWrapperArgs. It creates client settings from
 * the customer key, then system settings carrying the current debug flag. It also builds a system
 * factory from the container's DeviceContext. The steps run in order so the debug flag is set
 * before the system settings are read.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.addon.conviva.ClientSettingsFactory
import com.sky.core.player.sdk.addon.conviva.ConvivaSystemFactory
import com.sky.core.player.sdk.addon.conviva.ConvivaTrackerImpl
import com.sky.core.player.sdk.addon.conviva.ConvivaWrapperArgs
import com.sky.core.player.sdk.addon.conviva.SystemSettingsHolder
import com.sky.core.player.sdk.config.AppSettings
import org.kodein.di.bindings.BindingDI
import org.kodein.di.instance

internal object EventSessionFactory {

    fun BindingDI<Any>.create(args: ConvivaWrapperArgs): ConvivaTrackerImpl {
        // Client settings start from args.customerKey.
        val configuration = ClientSettingsFactory.createClientSettings(args.customerKey)
        // When gatewayUrl is null, the settings keep whatever createClientSettings produced.
        args.gatewayUrl?.let { configuration.setCustomerKey(it) }

        val systemSettingsHolder = SystemSettingsHolder()
        // This is set before systemSettings is read below, and AppSettings is read each time a
        // tracker is created.
        systemSettingsHolder.setDebugEnabled(
            AppSettings.isDebugEnabled
        )
        val systemSettings = systemSettingsHolder.systemSettings

        // Resolved from the container; DeviceContext must be bound there.
        val deviceContext = instance<DeviceContext>()
        val systemFactory = ConvivaSystemFactory(deviceContext, systemSettings)

        // The client settings and the system factory are passed together into the tracker.
        return ConvivaTrackerImpl(configuration, systemFactory)
    }

}
