package com.sky.core.player.sdk.sessionController

import ij.AdEventListener

class SameBreakMatcher(private val adEvent: AdEventListener) :
    (AdEventListener) -> Boolean {
    /**
     * Matches by equals(), so it follows the listener's own equality.
     */
    override fun invoke(other: AdEventListener) = other == adEvent
}
