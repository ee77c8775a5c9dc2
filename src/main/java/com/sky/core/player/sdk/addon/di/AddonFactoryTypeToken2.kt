/*
 * Captures AddonFactory, the same type that AddonFactoryTypeToken describes.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonFactory
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AddonFactoryTypeToken2 : TypeToken<AddonFactory> by generic<AddonFactory>()
