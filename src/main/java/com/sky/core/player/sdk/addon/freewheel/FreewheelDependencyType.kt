package com.sky.core.player.sdk.addon.freewheel

import ij.FreewheelDependency
import org.kodein.type.TypeReference

/**
 * The subclass keeps FreewheelDependency as a generic argument that Kodein can read at runtime.
 */
internal class FreewheelDependencyType : TypeReference<FreewheelDependency>()
