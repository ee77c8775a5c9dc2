package com.sky.core.player.sdk.addon.conviva

import com.conviva.api.a_2
import com.conviva.api.e
import com.conviva.api.f
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl

class ConvivaSystemFactory(
    deviceContext: DeviceContext,
    systemSettings: f,
) {
    /**
     * Casts to DeviceContextImpl, so any other DeviceContext throws ClassCastException during
     * construction.
     */
    val system: e = e(
        a_2.a(
            (deviceContext as DeviceContextImpl).context
        ), systemSettings
    )
}
