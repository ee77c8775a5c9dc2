/*
 * Adds a Kodein factory binding for AddonMetadataAdapter to the builder it is invoked on.
 * NielsenFactory is built once from the captured app configuration and device context and then
 * makes a new adapter for each factory call.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AppConfiguration
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory

internal class NielsenModuleBindings(
    private val appConfiguration: AppConfiguration,
    private val deviceContext: DeviceContext
) :
    (DI.Builder) -> Unit by ({ builder: DI.Builder ->
        // Metadata adapter is built per NielsenConfiguration
        builder.bind<AddonMetadataAdapter>() with builder.factory(NielsenFactory(appConfiguration, deviceContext))
    })
