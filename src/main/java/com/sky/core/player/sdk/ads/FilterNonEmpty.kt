package com.sky.core.player.sdk.ads

import ij.PlayerAdBreak
import ij.sumOfLong
import kotlin.math.abs

/**
 * max difference in millis between break duration within [PlayerAdBreak] and
 * break duration computed from ads' durations. Used for filtering partial ad-breaks
 */
const val MAX_FULL_BREAK_CHECK_DELTA_MILLIS = 10

fun List<PlayerAdBreak>.filterNonEmpty(excludePartial: Boolean = true): List<PlayerAdBreak> {
    return this
        .filter {
            // With excludePartial false, partial breaks are kept, but zero-duration or ad-less
            // breaks are still dropped.
            it.duration > 0 && it.ads.isNotEmpty() && (!excludePartial || it.isFull())
        }
}

/**
 * Ads of 10000 and 19995 ms against a 30000 ms break differ by 5, so the break counts as full.
 */
fun PlayerAdBreak.isFull(): Boolean =
    abs(
        ads.sumOfLong { it.duration } - duration,
    ) <= MAX_FULL_BREAK_CHECK_DELTA_MILLIS
