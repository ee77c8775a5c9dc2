package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AdvertAddonsCreator
import org.kodein.type.TypeReference

/**
 * Token for the AdvertAddonsCreator type, distinct from the concrete NowTvAdvertAddonsCreator
 * class.
 */
class AdvertAddonsCreatorTypeRef : TypeReference<AdvertAddonsCreator>()
