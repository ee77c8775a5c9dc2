/*
 * Captures the AddonFactory type as a Kodein TypeToken via generic().
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonFactory
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AddonFactoryTypeToken : TypeToken<AddonFactory> by generic<AddonFactory>()
