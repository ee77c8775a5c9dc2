/*
 * Kodein factory binding that turns a NielsenConfiguration into a metadata adapter for Nielsen.
 * App configuration and device context are fixed when the binding object is constructed, while the
 * addon binding key is resolved from the binding context on each call.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.sdk.addon.nielsen.NielsenConfiguration
import com.sky.core.player.sdk.addon.nielsen.metadata.NielsenMetadata
import com.sky.core.player.sdk.addon.nielsen.metadata.NielsenMetadataAdapter
import com.sky.core.player.sdk.addon.AppConfiguration
import com.sky.core.player.addon.common.DeviceContext
import org.kodein.di.bindings.BindingDI
import org.kodein.di.instance

class NielsenMetadataBinding(
    private val appConfiguration: AppConfiguration,
    private val deviceContext: DeviceContext,
) : Function2<BindingDI<Any>, NielsenConfiguration, AddonMetadataAdapter<NielsenMetadata>> {

    /**
     * The concrete NielsenMetadataAdapter goes through
     * AddonMetadataAdapter.toAdapterOfDataSuperClass, which yields the
     * AddonMetadataAdapter<NielsenMetadata> this binding declares as its result.
     */
    override operator fun invoke(binding: BindingDI<Any>, nielsenConfig: NielsenConfiguration) =
        AddonMetadataAdapter.toAdapterOfDataSuperClass(
            NielsenMetadataAdapter(
                appConfiguration = appConfiguration,
                deviceContext = deviceContext,
                addonConfiguration = nielsenConfig,
                addonBindingKey = binding.instance(),
            ),
        )
}
