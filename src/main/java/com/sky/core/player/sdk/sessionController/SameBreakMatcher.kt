/*
 * Predicate that matches an ad event listener equal to the one it holds.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.AdEventListener

class SameBreakMatcher(private val listener: AdEventListener) :
    (AdEventListener) -> Boolean {
    override fun invoke(other: AdEventListener) = other == listener
}
