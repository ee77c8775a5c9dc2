/*
 * Arguments for resolving the detector from DI, with the same defaults as the configuration.
 */
package com.sky.core.player.sdk.addon.eventboundary

internal data class EventBoundaryDetectorArgs(
    val enforce: Boolean = false,
    val maxRepeatPeriod: Long = 7000L
)
