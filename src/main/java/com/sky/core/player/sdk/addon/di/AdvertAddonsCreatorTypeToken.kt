package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AdvertAddonsCreator
import org.kodein.type.TypeReference

/**
 * Captures AdvertAddonsCreator as the key type for binding lookups.
 */
class AdvertAddonsCreatorTypeToken : TypeReference<AdvertAddonsCreator>()
