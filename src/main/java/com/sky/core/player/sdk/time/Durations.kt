/*
 * Converts a Duration to whole milliseconds by rounding to the nearest value, so 1.5 ms gives 2.
 */
package com.sky.core.player.sdk.time

import kotlin.math.roundToLong
import kotlin.time.Duration
import kotlin.time.DurationUnit

fun Duration.toMillis(): Long {
    return toDouble(DurationUnit.MILLISECONDS).roundToLong()
}
