package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonFactory
import org.kodein.type.TypeReference

/**
 * Type token for the concrete AddonFactory class, not any interface it implements.
 */
class AddonFactoryTypeRef : TypeReference<AddonFactory>()
