/*
 * Captures the AdProvider type as a Kodein TypeToken via generic().
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.playout.AdProvider
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AddonGroupTypeToken : TypeToken<AdProvider> by generic<AdProvider>()
