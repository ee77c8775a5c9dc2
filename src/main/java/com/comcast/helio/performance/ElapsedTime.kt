package com.comcast.helio.performance

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Calculate time elapsed since a given epoch.
 */
fun millisSince(epoch: Date): Long {
    val now = Date()
    // Clamps to zero when the epoch is now or in the future.
    return if (now > epoch) now.time - epoch.time else 0
}

fun secondsSince(epoch: Date): Long {
    return TimeUnit.MILLISECONDS.toSeconds(millisSince(epoch))
}
