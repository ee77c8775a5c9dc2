/*
 * Exposes a single offset Duration, which SystemTimeSource reads from the default time zone.
 */
package com.sky.core.player.addon.common.util

import kotlin.time.Duration

interface TimeSource {
    val offsetMillis: Duration
}
