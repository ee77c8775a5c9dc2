/*
 * Provider that returns the DRM device id from HardwareUtil, which is passed the held
 * CoreInjector; the Kodein context argument is unused.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.HardwareUtil
import org.kodein.di.bindings.NoArgBindingDI

class DrmDeviceIdProvider(
    private val injector: CoreInjector
) : (NoArgBindingDI<Any>) -> String {
    override fun invoke(di: NoArgBindingDI<Any>): String {
        return HardwareUtil.getDrmDeviceId(injector)
    }
}
