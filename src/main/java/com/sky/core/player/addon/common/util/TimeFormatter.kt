/*
 * Formats a Duration as text by reading it as milliseconds since the epoch.
 */
package com.sky.core.player.addon.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.time.Duration

fun format(timeInMilliseconds: Duration, format: String, localeType: LocaleType? = null): String {
    // When no LocaleType is given, the device's default locale is used.
    val locale = localeType?.let { it.locale() } ?: Locale.getDefault()
    val dateFormat = SimpleDateFormat(format, locale)
    // Setting UTC keeps the result free of the device's time zone, so 90 minutes formatted as
    // "HH:mm" gives "01:30".
    dateFormat.timeZone = TimeZone.getTimeZone("UTC")

    val millis = roundToMillis(timeInMilliseconds)
    return dateFormat.format(Date(millis))
}
