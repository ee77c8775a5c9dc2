/*
 * Reports the default time zone's current offset, which getOffset returns in milliseconds, as a
 * Duration.
 */
package com.sky.core.player.addon.common.util

import java.util.Date
import java.util.TimeZone
import kotlin.time.Duration

class SystemTimeSource : TimeSource {
    override val offsetMillis: Duration
        get() = toMillis(TimeZone.getDefault().getOffset(Date().time))
}
