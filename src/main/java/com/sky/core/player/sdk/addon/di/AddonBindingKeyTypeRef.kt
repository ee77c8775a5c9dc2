package com.sky.core.player.sdk.addon.di

import shared.AddonBindingKey
import org.kodein.type.TypeReference

/**
 * Type token naming AddonBindingKey for Kodein binding and lookup by full type.
 */
class AddonBindingKeyTypeRef : TypeReference<AddonBindingKey>()
