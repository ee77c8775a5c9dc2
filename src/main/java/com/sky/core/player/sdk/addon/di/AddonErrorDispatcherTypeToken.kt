package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonErrorDispatcher
import org.kodein.type.TypeReference

/**
 * Captures the AddonErrorDispatcher interface, not the AddonErrorDispatcherImpl class.
 */
class AddonErrorDispatcherTypeToken : TypeReference<AddonErrorDispatcher>()
