package com.sky.core.player.addon.common.util

import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong
import kotlin.time.Duration
import kotlin.time.toDuration

/**
 * The value is taken as milliseconds, matching the zone offset SystemTimeSource passes.
 */
fun toMillis(durationSeconds: Int): Duration {
    return durationSeconds.toDouble().toDuration(TimeUnit.MILLISECONDS)
}

fun roundToMillis(timeInMilliseconds: Duration): Long =
    timeInMilliseconds.inMilliseconds.roundToLong()
