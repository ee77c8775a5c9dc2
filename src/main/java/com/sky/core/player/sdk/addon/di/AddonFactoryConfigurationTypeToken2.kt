/*
 * Captures the same AddonFactoryConfiguration type as AddonFactoryConfigurationTypeToken, so both
 * tokens describe one type.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AddonFactoryConfigurationTypeToken2 : TypeToken<AddonFactoryConfiguration> by generic<AddonFactoryConfiguration>()
