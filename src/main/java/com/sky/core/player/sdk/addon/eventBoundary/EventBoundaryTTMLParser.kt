/*
 * Declares parsing of timed-text metadata into EventBoundaryEvent lists, a check for timed-text
 * tags, and conversion of time text to milliseconds.
 */
package com.sky.core.player.sdk.addon.eventBoundary

import com.newrelic.agent.android.instrumentation.Instrumented
import eventboundary.EventBoundaryEvent

@Instrumented
internal interface EventBoundaryTTMLParser {

    fun parseTimeMillis(text: String): Long

    fun hasTimedTextTags(timedTextMetaData: String): Boolean

    fun parse(timedTextMetaData: String): List<EventBoundaryEvent>
}
