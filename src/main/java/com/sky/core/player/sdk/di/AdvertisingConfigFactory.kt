/*
 * Kodein factory that builds an AdvertisingConfiguration from the bound Configuration and the
 * tagged preferred media type.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.addon.AdvertisingConfiguration
import com.sky.core.player.sdk.data.Configuration
import org.kodein.di.bindings.BindingDI
import org.kodein.di.instance

/**
 * The factory argument is ignored, and every call resolves both dependencies again.
 */
val AdvertisingConfigFactory: (BindingDI<Any>, Any) -> AdvertisingConfiguration = { di, _ ->
    val configuration: Configuration = di.instance()
    val mediaType: String = di.instance("BUILD_CONFIG_PREFERRED_MEDIA_TYPE")
    configuration.getAdvertisingConfiguration(mediaType)
}
