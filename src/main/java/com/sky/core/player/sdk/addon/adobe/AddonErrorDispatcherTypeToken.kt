package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.sdk.addon.AddonErrorDispatcher
import org.kodein.type.TypeReference

/**
 * Captures AddonErrorDispatcher as a generic supertype for DI lookups.
 */
@PublishedApi
internal class AddonErrorDispatcherTypeToken : TypeReference<AddonErrorDispatcher>()
