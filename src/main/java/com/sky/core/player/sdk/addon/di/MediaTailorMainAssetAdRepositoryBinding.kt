/*
 * No-argument Kodein binding that creates a MediaTailorMainAssetAdRepositoryImpl, whose only
 * dependency, the device context, is looked up from the binding context.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorMainAssetAdRepositoryImpl
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

class MediaTailorMainAssetAdRepositoryBinding : Function1<NoArgBindingDI<Any>, MediaTailorMainAssetAdRepositoryImpl> {

    override operator fun invoke(binding: NoArgBindingDI<Any>) = MediaTailorMainAssetAdRepositoryImpl(
        deviceContext = binding.instance(),
    )
}
