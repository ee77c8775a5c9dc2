/*
 * Captures the AddonFactoryConfiguration type as a Kodein TypeToken by delegating to generic().
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AddonFactoryConfigurationTypeToken : TypeToken<AddonFactoryConfiguration> by generic<AddonFactoryConfiguration>()
