/*
 * Turns timed-text XML into CommonEventData. Each p element under body/div becomes an event that
 * keeps its begin and end attributes as strings. The text of its span is a comma-separated list of
 * key=value pairs, and these are mapped onto the event's fields. Events for which hasPresentId()
 * is false are dropped. parseTime converts a time value to milliseconds: it reads either clock
 * form h:m:s.f or a number with an s or ms suffix, and returns 0 for null, for values containing
 * '-', or for numbers that fail to parse.
 */
package com.sky.core.player.sdk.addon.eventboundary

import com.sky.core.player.sdk.addon.playout.CommonEventData
import util.xml.XmlElement
import util.xml.parse
import kotlin.math.roundToLong

/**
 * Timed text event data is transmitted in the timed metadata section of a media stream using as a sequence of key value
 * pairs that correspond to event attributes and the value that they store.
 */
class TimedTextMetaDataParser : EventBoundaryParser {

    private fun applyAttributes(string: String, event: CommonEventData) {
        // Trailing empty pieces are dropped, so a closing comma does not end the loop early.
        val attributePairs: Array<String> = string.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        run breaking@{
            attributePairs.forEach { pair ->
                val keyValue: List<String> = pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                // A malformed pair stops all remaining pairs rather than skipping one:
                // "p.id=A,bad,p.dur=30" sets only presentId. "p.id=" splits to one part and also
                // stops.
                if (keyValue.size != 2) {
                    return@breaking
                }
                val key: String = keyValue[0].trim()
                val value: String = keyValue[1].trim()
                // A non-numeric p.st or p.dur throws a NumberFormatException. parseEvents catches
                // it, and parsing ends there.
                when (key) {
                    "p.id" -> // Current Event Present Id;
                        event.presentId = value
                    "p.eid" -> // Current Event Id;
                        event.currentEventId = value
                    "f.id" -> // Next Event Present Id;
                        event.followingId = value
                    "f.eid" -> // Next Event Event Id;
                        event.nextEventId = value
                    "c.up" -> // Unique Counter
                        event.uniqueCounter = value
                    "p.st" -> // Current Event Start Time
                        event.programmeStartTime = value.toLong()
                    "p.dur" -> // Duration
                        event.programmeDuration = value.toInt()
                    "p.tz" -> // Time Zone
                        event.eventTimeZone = value
                    "p.rst" -> // Restartable Flag
                        event.isRestartable = parseBoolean(value)
                    "p.pr" -> // Programme Rating
                        event.programmeRating = value
                    "p.ev" -> // Event Rating
                        event.eventRating = value
                    else -> {
                        // Any key of the form p.a….id adds an audio language, so several such keys
                        // add several languages. The subtitle branch works the same way.
                        if (key.startsWith("p.a") && key.endsWith(".id")) {
                            event.addAudioLanguage(value)
                        } else if (key.startsWith("p.s") && key.endsWith(".id")) {
                            event.addSubtitleLanguage(value)
                        }
                    }
                }
            }
        }
    }

    /**
     * Accepts "true" in any case, or "Y" or "y". Anything else is false.
     */
    private fun parseBoolean(str: String): Boolean = str.toBoolean() || "Y".equals(str, ignoreCase = true)

    private fun parseClockTime(metadata: String): Long {
        // The pattern may match anywhere in the string. With no match the value is 0.
        val matcher: MatchResult? = Regex("([\\d]+):([\\d]+):([\\d]+)\\.([\\d]+)").find(metadata)
        matcher?.let {
            val hours: Long = it.groupValues[1].toInt() * 60L * 60L * 1000L
            val minutes: Long = it.groupValues[2].toInt() * 60L * 1000L
            val seconds: Long = it.groupValues[3].toInt() * 1000L
            // Digits past the third are cut, so ".4567" gives 456.
            val millis: Long = it.groupValues[4].padEnd(3, '0').take(3).toLong()
            // The fraction is read as a part of a second: "01:02:03.450" gives 3600000 + 120000 +
            // 3000 + 450 = 3723450, and ".5" adds 500.
            return millis + seconds + minutes + hours
        } ?: return 0L
    }

    /**
     * "500ms" gives 500; "12.5s" gives 12500.
     */
    private fun parseNumericTime(metadata: String): Long {
        // Keeps only digits and dots, so the unit and any spaces are removed.
        val number = metadata.replace("[^\\d.]".toRegex(), "")
        val unit = metadata.trim()
        return if (unit.endsWith("s") && !unit.endsWith("ms")) (number.toDouble() * 1000).roundToLong() else number.toLong()
    }

    override fun parseEvents(timedTextMetaData: String): List<CommonEventData> {
        val events = mutableListOf<CommonEventData>()
        // Blank input returns an empty list without touching the XML parser.
        if (timedTextMetaData.isBlank()) {
            return events
        }

        try {
            // A missing body or div yields null, so no events are produced.
            val elementList: Iterable<XmlElement>? =
                parse(timedTextMetaData).child("body")?.child("div")?.children("p")

            elementList?.forEach { it ->
                val event = CommonEventData()

                // A missing begin becomes "0", which parseTime reads as zero delay.
                val begin = it.attribute("begin") ?: "0"
                event.beginTime = begin

                val end: String = it.attribute("end") ?: "0"
                event.endTime = end

                val spanTag = it.child("span")
                val eventDataAttributes = spanTag?.text() ?: ""
                applyAttributes(eventDataAttributes, event)

                if (event.hasPresentId()) {
                    events.add(event)
                }
            }
        } catch (ex: NoSuchElementException) {
            println(ex.message)
        } catch (ex: IllegalArgumentException) {
            println(ex.message)
        }

        return events
    }

    override fun parseTime(metadata: String?) =
        try {
            when {
                metadata == null -> 0L
                // The colon test runs first, so clock values never reach the numeric branch.
                metadata.indexOf(':') != -1 -> parseClockTime(metadata)
                // A value containing '-', such as a negative number, falls through to 0.
                metadata.indexOf('-') == -1 -> parseNumericTime(metadata)
                else -> 0L
            }
        } catch (eN: NumberFormatException) {
            0L
        }

    companion object
}
