/*
 * Holds the enforcement flag and maximum repeat period, defaulting to false and 7000.
 */
package com.sky.core.player.sdk.addon.eventboundary

data class EventBoundaryConfiguration(
    val enableEventBoundaryEnforcement: Boolean = false,
    val eventBoundaryMaxRepeatPeriod: Long = 7000L
)
