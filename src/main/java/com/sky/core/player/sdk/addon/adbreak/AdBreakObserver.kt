/*
 * Declares an addon contract that reports whether it is active and selects ad breaks from a
 * supplied list by position or range.
 */
package com.sky.core.player.sdk.addon.adbreak

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.adbreak.AdBreakData

interface AdBreakObserver : Addon {
    val isActive: Boolean
    fun findAdBreaksFrom(position: Long, adBreaks: List<AdBreakData>): List<AdBreakData>
    fun findAdBreaks(start: Long, end: Long, adBreaks: List<AdBreakData>): List<AdBreakData>
}
