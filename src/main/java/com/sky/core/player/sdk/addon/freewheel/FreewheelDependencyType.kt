/*
 * Kodein type token for FreewheelDependency, backed by the token that generic creates.
 */
package com.sky.core.player.sdk.addon.freewheel

import ij.FreewheelDependency
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class FreewheelDependencyType : TypeToken<FreewheelDependency> by generic<FreewheelDependency>()
