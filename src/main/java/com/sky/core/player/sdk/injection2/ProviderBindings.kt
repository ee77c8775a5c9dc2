package com.sky.core.player.sdk.injection2

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.data.DeviceContextArgs
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory

internal object ProviderBindings {
    /**
     * factory builds a new device context through AddonCommonFactory on every lookup, taking the
     * DeviceContextArgs argument.
     */
    fun DI.Builder.configure() {
        bind<DeviceContext>() with
                factory { args: DeviceContextArgs ->
                    AddonCommonFactory(this, args)
                }
    }
}
