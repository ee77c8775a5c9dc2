/*
 * Provider that returns the DRM from the held injector's configuration client information and
 * ignores the Kodein context it is given.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.DRM
import org.kodein.di.bindings.NoArgBindingDI

class DrmConfigProvider(
    private val injector: CoreInjector
) : (NoArgBindingDI<Any>) -> DRM {
    override fun invoke(di: NoArgBindingDI<Any>): DRM = injector.configuration.clientInformation.drm
}
