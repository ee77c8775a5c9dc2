package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.playout.AdProvider
import org.kodein.type.TypeReference

/**
 * Captures AdProvider as the key type for binding lookups.
 */
class AddonGroupTypeToken : TypeReference<AdProvider>()
