package com.sky.core.player.sdk.addon.freewheel

import com.sky.core.player.sdk.addon.AddonErrorDispatcher
import org.kodein.type.TypeReference

/**
 * The subclass keeps AddonErrorDispatcher as a generic argument that Kodein can read at runtime.
 */
internal class AddonErrorDispatcherType : TypeReference<AddonErrorDispatcher>()
