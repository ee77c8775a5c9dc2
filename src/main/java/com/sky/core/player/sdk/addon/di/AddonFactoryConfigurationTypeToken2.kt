package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import org.kodein.type.TypeReference

/**
 * Same captured type as AddonFactoryConfigurationTypeToken.
 */
class AddonFactoryConfigurationTypeToken2 : TypeReference<AddonFactoryConfiguration>()
