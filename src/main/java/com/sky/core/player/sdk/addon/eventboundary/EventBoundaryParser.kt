package com.sky.core.player.sdk.addon.eventboundary

import com.sky.core.player.sdk.addon.playout.CommonEventData

/**
 * The parser for broadcaster-specific data that enables the end of programme event to be detected.
 */
interface EventBoundaryParser {
    /**
     * Parses broadcaster-specific event data into a list of common event data.
     */
    fun parseEvents(timedTextMetaData: String): List<CommonEventData>

    /**
     * Parses a broadcaster-specific time value into a number of milliseconds.
     */
    fun parseTime(metadata: String?): Long
}
