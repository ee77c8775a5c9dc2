package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AdvertAddonsCreator
import org.kodein.type.TypeReference

/**
 * Same captured type as AdvertAddonsCreatorTypeToken.
 */
class AdvertAddonsCreatorTypeToken2 : TypeReference<AdvertAddonsCreator>()
