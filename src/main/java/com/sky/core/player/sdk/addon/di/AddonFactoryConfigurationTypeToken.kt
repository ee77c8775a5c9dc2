package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import org.kodein.type.TypeReference

/**
 * Captures AddonFactoryConfiguration as the key type for binding lookups.
 */
class AddonFactoryConfigurationTypeToken : TypeReference<AddonFactoryConfiguration>()
