/*
 * Builds the Conviva SystemFactory once, at construction, from the Android context and the given
 * system settings, and exposes it for the tracker's Client.
 */
package com.sky.core.player.sdk.addon.conviva

import com.conviva.api.AndroidSystemInterfaceFactory
import com.conviva.api.SystemFactory
import com.conviva.api.SystemSettings
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl

class ConvivaSystemFactory(
    deviceContext: DeviceContext,
    systemSettings: SystemSettings,
) {
    /**
     * Throws ClassCastException unless deviceContext is a DeviceContextImpl, because the Android
     * context is read from that class.
     */
    val system: SystemFactory = SystemFactory(
        AndroidSystemInterfaceFactory.buildSecure(
            (deviceContext as DeviceContextImpl).context
        ), systemSettings
    )
}
