/*
 * Captures the AdvertAddonsCreator type as a Kodein TypeToken by delegating to generic().
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AdvertAddonsCreator
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AdvertAddonsCreatorTypeToken : TypeToken<AdvertAddonsCreator> by generic<AdvertAddonsCreator>()
