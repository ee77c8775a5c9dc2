package com.sky.core.player.sdk.addon.conviva

import com.conviva.api.b_2

/**
 * Provides the fatal and warning severity levels used with Conviva.
 */
object ConvivaLogLevels {
    /**
     * The level is the enum ordinal, so reordering that enum changes the returned number.
     */
    fun fatalLogLevel(): Int = b_2.p.FATAL.ordinal

    fun warningLogLevel(): Int = b_2.p.WARNING.ordinal
}
