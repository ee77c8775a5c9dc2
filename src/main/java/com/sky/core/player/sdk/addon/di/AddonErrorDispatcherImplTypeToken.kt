package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonErrorDispatcherImpl
import org.kodein.type.TypeReference

/**
 * Captures the concrete implementation type, distinct from the AddonErrorDispatcher interface
 * token.
 */
class AddonErrorDispatcherImplTypeToken : TypeReference<AddonErrorDispatcherImpl>()
