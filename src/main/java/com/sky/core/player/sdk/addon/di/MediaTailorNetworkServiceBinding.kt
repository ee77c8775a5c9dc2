/*
 * No-argument Kodein binding that creates a MediaTailorNetworkServiceImpl from a freewheel network
 * service and a tracking instance, both looked up by type in the binding context.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.network.MediaTailorNetworkServiceImpl
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

class MediaTailorNetworkServiceBinding : Function1<NoArgBindingDI<Any>, MediaTailorNetworkServiceImpl> {

    override operator fun invoke(binding: NoArgBindingDI<Any>) = MediaTailorNetworkServiceImpl(
        freewheelNetworkService = binding.instance(),
        tracking = binding.instance(),
    )
}
