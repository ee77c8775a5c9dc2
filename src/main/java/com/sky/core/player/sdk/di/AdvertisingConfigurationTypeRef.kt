package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.addon.AdvertisingConfiguration
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [AdvertisingConfiguration] class.
 */
internal class AdvertisingConfigurationTypeRef : TypeReference<AdvertisingConfiguration>()
