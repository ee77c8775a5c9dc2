/*
 * Registers capability-related bindings on a Kodein DI.Builder. File access, the ad position
 * calculator and the override checker are singletons, each built once per container on first
 * request. Session capabilities are a factory that makes a fresh SessionCapabilities from every
 * SessionCapabilitiesArgs passed in.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.common.DeviceCapabilityOverrideChecker
import com.sky.core.player.sdk.sessionController.AdPositionCalculator
import com.sky.core.player.sdk.sessionController.SessionCapabilities
import com.sky.core.player.sdk.sessionController.SessionCapabilitiesArgs
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.FileAccessProvider
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.singleton

internal object CapabilitiesModule {

    fun bindCapabilities(builder: DI.Builder) = builder.bindCapabilities()

    fun DI.Builder.bindCapabilities() {
        bind<FileAccessProvider>() with singleton(creator = FileAccessProviderFactory)

        // Bound under the "SESSION_CAPABILITIES" tag, so any lookup of this Capabilities must
        // supply that tag and an args value.
        bind<Capabilities>("SESSION_CAPABILITIES") with factory { sessionCapabilityArgs: SessionCapabilitiesArgs ->
            SessionCapabilities(sessionCapabilityArgs.playItem, sessionCapabilityArgs.shouldResolveDrmInfo)
        }

        bind<AdPositionCalculator>() with singleton(creator = AdPositionCalculatorFactory)

        bind<DeviceCapabilityOverrideChecker>() with singleton {
            DeviceCapabilityOverrideChecker()
        }
    }
}
