package com.sky.core.player.sdk.addon.conviva

import com.conviva.api.Client

/**
 * Provides the fatal and warning severity levels used with Conviva.
 */
object ConvivaLogLevels {
    /**
     * The level is the enum ordinal, so reordering that enum changes the returned number.
     */
    fun fatalLogLevel(): Int = Client.ErrorSeverity.FATAL.ordinal

    fun warningLogLevel(): Int = Client.ErrorSeverity.WARNING.ordinal
}
