/*
 * Kodein binding supplying a fixed device id string, with null turned into an empty string.
 */
package com.sky.core.player.sdk.addon.di

import org.kodein.di.bindings.NoArgBindingDI

class DrmDeviceIdProvider(private val drmDeviceId: String?) : (NoArgBindingDI<Any>) -> String {
    override fun invoke(di: NoArgBindingDI<Any>): String = drmDeviceId ?: ""
}
