/*
 * Pulls event boundary records out of TTML timed-text metadata. parse has ttmlParser extract the
 * events and keeps only the RawTTMLEvent ones. It hands each event's tag string and times to
 * eventBoundaryParser, while canParse and parseTime delegate straight to ttmlParser.
 */
package com.sky.core.player.sdk.addon.eventBoundary

import com.sky.core.player.sdk.addon.ttml.RawTTMLEvent
import com.sky.core.player.sdk.addon.ttml.RawTTMLEventExtractor
import com.sky.core.player.sdk.addon.ttml.TTMLParser
import com.sky.core.player.sdk.addon.ttml.TTMLParserImpl
import ij.AdEventData
import java.util.NoSuchElementException

class EventBoundaryTTMLParserImpl(
    private val ttmlParser: TTMLParser = TTMLParserImpl(listOf(RawTTMLEventExtractor())),
    private val eventBoundaryParser: EventBoundaryParser = EventBoundaryParserImpl(),
) : EventBoundaryTTMLParser {

    override fun canParse(timedTextMetaData: String): Boolean {
        return ttmlParser.isValid(timedTextMetaData)
    }

    override fun parse(timedTextMetaData: String): List<AdEventData> {
        return try {
            ttmlParser.parse(timedTextMetaData)
                .filterIsInstance<RawTTMLEvent>()
                .mapNotNull { event ->
                    try {
                        eventBoundaryParser
                            .parse(event.event, event.startTime, event.endTime)
                            .takeIf { it?.presentId != null }
                    } catch (iae: IllegalArgumentException) {
                        // Only the failing event is skipped, for example one whose duration is not
                        // a number.
                        println(iae.message)
                        null
                    }
                }
        } catch (nse: NoSuchElementException) {
            // A TTML parse failure of either kind prints its message and yields an empty list
            // instead of throwing.
            println(nse.message)
            emptyList()
        } catch (iae: IllegalArgumentException) {
            println(iae.message)
            emptyList()
        }
    }

    override fun parseTime(timeString: String?): Long {
        return ttmlParser.parseTime(timeString)
    }
}
