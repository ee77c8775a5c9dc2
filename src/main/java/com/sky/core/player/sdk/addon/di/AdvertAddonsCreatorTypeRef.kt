/*
 * Kodein type token carrying the full AdvertAddonsCreator type for registering and retrieving it.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AdvertAddonsCreator
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AdvertAddonsCreatorTypeRef : TypeToken<AdvertAddonsCreator> by generic<AdvertAddonsCreator>()
