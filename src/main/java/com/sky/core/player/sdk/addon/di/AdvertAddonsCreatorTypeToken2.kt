/*
 * Captures AdvertAddonsCreator, the same type that AdvertAddonsCreatorTypeToken describes, through
 * generic().
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AdvertAddonsCreator
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AdvertAddonsCreatorTypeToken2 : TypeToken<AdvertAddonsCreator> by generic<AdvertAddonsCreator>()
