package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonFactory
import org.kodein.type.TypeReference

/**
 * Captures AddonFactory as the key type for binding lookups.
 */
class AddonFactoryTypeToken : TypeReference<AddonFactory>()
