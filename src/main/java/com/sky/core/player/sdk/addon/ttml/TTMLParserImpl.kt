/*
 * Validates a TTML-like XML string, turns it into timed events and converts its time texts to
 * milliseconds. isValid runs cheap substring checks for the body, div, p and span tags and the
 * begin and end attributes, and tries a full XML parse only if all of them pass. parse walks body,
 * then div, then each p, and hands every paragraph that has a span to each extractor in turn.
 * parseTime chooses clock or offset parsing by the characters it finds.
 */
package com.sky.core.player.sdk.addon.ttml

import kotlin.math.roundToLong
import util.xml.Xml

/**
 * Events come out in paragraph order, and within one paragraph in the order of this list.
 */
class TTMLParserImpl(private val ttmlEventExtractors: List<TTMLEventExtractor<*>>) :
    TTMLParser {
    companion object {
        private val REQUIRED_TAGS = listOf(BODY_XML_TAG_NAME, DIV_XML_TAG_NAME, P_XML_TAG_NAME, SPAN_XML_TAG_NAME)

        private val REQUIRED_ATTR = listOf(BEGIN_TIME_ATTR, END_TIME_ATTR)

        /**
         * All four groups are required, so "01:02:03" with no fraction does not match and parses
         * to 0.
         */
        private const val PATTERN = "([\\d]+):([\\d]+):([\\d]+)\\.([\\d]+)"
        private const val BODY_XML_TAG_NAME = "body"
        private const val DIV_XML_TAG_NAME = "div"
        private const val P_XML_TAG_NAME = "p"
        private const val BEGIN_TIME_ATTR = "begin"
        private const val END_TIME_ATTR = "end"
        private const val SPAN_XML_TAG_NAME = "span"

        private const val SECOND_IN_MILLIS = 1000L
        private const val MINUTE_IN_MILLIS = 1000L * 60
        private const val HOUR_IN_MILLIS = 1000L * 60 * 60
    }

    /**
     * A plain substring test, so the tag counts wherever "<name" appears, even inside text or a
     * longer tag name.
     */
    private fun String.containsTag(tagName: String) = contains("<$tagName")

    private fun String.containsAttr(attrName: String) = contains("$attrName=\"")

    /**
     * Only these two exceptions from the Xml constructor mean false; any other exception
     * propagates to the caller.
     */
    private fun String.isXml() = try {
        with(this) {
            Xml(this)
        }
        true
    } catch (exception: NoSuchElementException) {
        false
    } catch (exception: IllegalArgumentException) {
        false
    }

    /**
     * Non-digits other than '.' are stripped, so "1500ms" gives 1500; a value in seconds, as
     * "1.5s", gives 1500.
     */
    private fun parseMillisecondsOffset(timeText: String): Long {
        // "1.5ms" leaves "1.5", and toLong then throws NumberFormatException, which parseTime
        // turns into 0; an input with no digits fails the same way.
        val number = timeText.replace(Regex("[^\\d.]"), "")
        val unit = timeText.trim()
        return if (unit.endsWith("s") && !unit.endsWith("ms")) (number.toDouble() * SECOND_IN_MILLIS).roundToLong() else number.toLong()
    }

    // Converts an "hours:minutes:seconds.milliseconds" clock value.
    private fun parseTimeOffset(timeText: String): Long {
        // find searches anywhere in the text, so characters around the clock value are ignored.
        val matchResult = Regex(PATTERN).find(timeText) ?: return 0L

        // "01:02:03.250" gives 250 + 3000 + 120000 + 3600000 = 3723250; the fraction digits are
        // read as a decimal part of a second, to the millisecond.
        return matchResult.groupValues[4].padEnd(3, '0').take(3).toLong() +
                SECOND_IN_MILLIS * matchResult.groupValues[3].toInt() +
                MINUTE_IN_MILLIS * matchResult.groupValues[2].toInt() +
                HOUR_IN_MILLIS * matchResult.groupValues[1].toInt()
    }

    override fun isValid(timedTextMetaData: String): Boolean {
        // Because of the && below, the costly XML parse runs only when every tag and attribute has
        // been found.
        val missingTags = REQUIRED_TAGS.filterNot { requiredTag ->
            timedTextMetaData.containsTag(requiredTag)
        }

        return if (missingTags.isEmpty()) {
            val missingAttr = REQUIRED_ATTR.filterNot { requiredAttr ->
                timedTextMetaData.containsAttr(requiredAttr)
            }
            missingAttr.isEmpty() && timedTextMetaData.isXml()
        } else {
            false
        }
    }

    override fun parse(timedTextMetaData: String): List<TTMLEvent> {
        val ttmlEvents = mutableListOf<TTMLEvent>()

        // Blank input returns an empty list without attempting any parse.
        if (timedTextMetaData.isBlank()) {
            return ttmlEvents
        }

        try {
            val content = with(timedTextMetaData) {
                // A missing body or div leaves content null, and no events are produced.
                Xml.parse(this).child(BODY_XML_TAG_NAME)
                    ?.child(DIV_XML_TAG_NAME)
            }

            content?.children(P_XML_TAG_NAME)?.forEach { paragraph ->
                val span = paragraph.child(SPAN_XML_TAG_NAME)

                // Paragraphs without a span are skipped.
                span?.let {
                    // A missing begin or end becomes "", which parseTime later reads as 0.
                    val startTime: String = paragraph.attribute(BEGIN_TIME_ATTR) ?: ""
                    val endTime: String = paragraph.attribute(END_TIME_ATTR) ?: ""

                    // An extractor that returns null adds nothing for this paragraph.
                    val newTtmlEvents: List<TTMLEvent> =
                        ttmlEventExtractors.mapNotNull { ttmlEventExtractor ->
                            ttmlEventExtractor.toTTMLEvent(startTime, endTime, span.text)
                        }
                    ttmlEvents.addAll(newTtmlEvents)
                }
            }
        } catch (exception: NoSuchElementException) {
            // The error is printed, and the events gathered before the failure are still returned.
            println(exception.message)
        } catch (exception: IllegalArgumentException) {
            println(exception.message)
        }

        return ttmlEvents
    }

    // Clock values are parsed as such; other values without '-' are read as milliseconds, or as seconds where they end in "s".
    override fun parseTime(inputTextTime: String?): Long = if (inputTextTime != null) {
        try {
            when {
                // The ':' test comes first, so a value holding both ':' and '-' is still parsed as
                // a clock value.
                inputTextTime.indexOf(char = ':') != -1 -> parseTimeOffset(inputTextTime)
                inputTextTime.indexOf(char = '-') == -1 -> parseMillisecondsOffset(inputTextTime)
                else -> 0L
            }
        } catch (exception: NumberFormatException) {
            // For example, "abc" strips to "" and yields 0 here.
            0L
        }
    } else {
        // A null time also yields 0.
        0L
    }
}
