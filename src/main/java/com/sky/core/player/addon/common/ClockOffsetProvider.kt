package com.sky.core.player.addon.common

import java.util.TimeZone
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Offset of the device's local clock from UTC, added to UTC epoch times to give local times.
 */
interface ClockOffsetProvider {
    val clockOffset: Duration
}

/**
 * Reads the offset of the device's default time zone at the moment of each read, so a daylight
 * saving change is picked up.
 */
class DeviceClockOffsetProvider : ClockOffsetProvider {
    override val clockOffset: Duration
        get() = TimeZone.getDefault().getOffset(System.currentTimeMillis()).milliseconds
}
