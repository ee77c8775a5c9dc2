/*
 * Captures the AddonErrorDispatcher type as a Kodein TypeToken via generic().
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonErrorDispatcher
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AddonErrorDispatcherTypeToken : TypeToken<AddonErrorDispatcher> by generic<AddonErrorDispatcher>()
