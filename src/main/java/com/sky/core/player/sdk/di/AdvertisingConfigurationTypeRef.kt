package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.addon.AdvertisingConfiguration
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [AdvertisingConfiguration] class.
 */
internal class AdvertisingConfigurationTypeRef : TypeToken<AdvertisingConfiguration> by generic<AdvertisingConfiguration>()
