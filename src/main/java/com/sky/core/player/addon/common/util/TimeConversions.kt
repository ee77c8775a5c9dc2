/*
 * Converts between plain millisecond numbers and Duration values.
 */
package com.sky.core.player.addon.common.util

import kotlin.math.roundToLong
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The Int is read as milliseconds whatever its name says, so 5000 gives five seconds.
 */
fun toMillis(durationSeconds: Int): Duration {
    return durationSeconds.toDouble().toDuration(DurationUnit.MILLISECONDS)
}

/**
 * Rounds to the nearest whole millisecond, so 1.5 ms gives 2.
 */
fun roundToMillis(timeInMilliseconds: Duration): Long =
    timeInMilliseconds.toDouble(DurationUnit.MILLISECONDS).roundToLong()
