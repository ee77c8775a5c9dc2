/*
 * Builds a DeviceHealthCollector from the argument bundle a Kodein factory binding receives,
 * passing along its debug event provider and data collectors.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.debug.DeviceHealthCollector
import com.sky.core.player.sdk.debug.DeviceHealthCollectorArgs
import org.kodein.di.bindings.BindingDI

/**
 * Factory for creating DeviceHealthCollector instances with arguments in Kodein DI.
 */
internal object DeviceHealthCollectorFactory : (BindingDI<Any>, DeviceHealthCollectorArgs) -> DeviceHealthCollector {
    override fun invoke(di: BindingDI<Any>, args: DeviceHealthCollectorArgs): DeviceHealthCollector {
        // di.di passes the underlying DI container rather than the binding context that invoke
        // received.
        return DeviceHealthCollector(
            videoDebugEventProvider = args.videoDebugEventProvider,
            dataCollectors = args.dataCollectors,
            di = di.di
        )
    }
}
