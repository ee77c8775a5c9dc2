package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonFactory
import org.kodein.type.TypeReference

/**
 * Same captured type as AddonFactoryTypeToken. Both describe AddonFactory.
 */
class AddonFactoryTypeToken2 : TypeReference<AddonFactory>()
