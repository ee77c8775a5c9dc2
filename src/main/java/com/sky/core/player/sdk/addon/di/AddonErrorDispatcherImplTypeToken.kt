/*
 * Captures the AddonErrorDispatcherImpl class as a Kodein TypeToken by delegating to generic().
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonErrorDispatcherImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AddonErrorDispatcherImplTypeToken : TypeToken<AddonErrorDispatcherImpl> by generic<AddonErrorDispatcherImpl>()
