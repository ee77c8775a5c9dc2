/*
 * Parses text of the form hours:minutes:seconds into a whole number of milliseconds.
 */
package com.sky.core.player.addon.common.util

import kotlin.math.roundToLong
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

fun parseTime(time: String): Long {
    return if (time.isEmpty()) {
        0
    }else{
        // Fewer than three parts throw an IndexOutOfBoundsException, and parts after the third are
        // ignored; text that is not a number throws a NumberFormatException.
        time.split(Regex(":")).let { (hoursRaw, minutesRaw, secondsRaw) ->
            val hours = hoursRaw.toInt().hours
            val minutes = minutesRaw.toInt().minutes
            // Seconds may be fractional, so "01:02:03.5" gives 3600000 + 120000 + 3500 = 3723500.
            val seconds = secondsRaw.toDouble().seconds
            (hours.toDouble(DurationUnit.MILLISECONDS) + minutes.toDouble(DurationUnit.MILLISECONDS) + seconds.toDouble(DurationUnit.MILLISECONDS)).roundToLong()
        }
    }

}
