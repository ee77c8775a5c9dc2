/*
 * Turns a comma-separated list of key=value event boundary tags into an AdEventData record. parse
 * rejects blank text and stores the raw start and end times. extractSpanData then walks each pair
 * and sets the field its key selects, while language keys are collected into the audio and
 * subtitle lists.
 */
package com.sky.core.player.sdk.addon.eventBoundary

import ij.AdEventData

class EventBoundaryParserImpl : EventBoundaryParser {

    companion object {
        // TTML Event Boundary attribute keys
        const val PROGRAMME_EVENT_ID_ATTR = "p.eid"
        const val PROGRAMME_EVENT_RATING_ATTR = "p.ev"
        const val PROGRAMME_PARENTAL_RATING_ATTR = "p.pr"
        const val PROGRAMME_RESTARTABLE_ATTR = "p.rst"
        const val PROGRAMME_DURATION_ATTR = "p.dur"
        const val PROGRAMME_NEXT_EVENT_ID_ATTR = "f.eid"
        const val PROGRAMME_TIMEZONE_ATTR = "p.tz"
        const val PROGRAMME_START_TIME_ATTR = "p.st"
        /**
         * Keys with this prefix and the END_LANGUAGE_ATTR suffix, such as "p.a1.id", add their
         * value to the audio languages; START_SUBTITLE_ATTR works the same way for subtitles.
         */
        const val START_AUDIO_ATTR = "p.a"
        const val START_SUBTITLE_ATTR = "p.s"
        const val END_LANGUAGE_ATTR = ".id"
        const val FOLLOWING_ID_ATTR = "f.id"
        const val PRESENT_ID_ATTR = "p.id"
        const val RESTARTABLE_AFFIRMATIVE = "Y"
        const val UNIQUE_COUNTER_ATTR = "c.up"
    }

    override fun parse(
        tagsText: String,
        startTime: String?,
        endTime: String?,
    ): AdEventData? {
        // Blank tags text carries no event boundary data
        if (tagsText.isBlank()) {
            return null
        }

        return AdEventData().apply {
            this.startTimeText = startTime
            this.endTimeText = endTime
            extractSpanData(tagsText, this)
        }
    }

    /**
     * Extracts the event boundary attributes into [eventData].
     * Format: "key1=value1,key2=value2,..."
     */
    internal fun extractSpanData(pText: String, eventData: AdEventData) {
        // Dropping trailing empty pieces means a trailing comma, as in "p.id=1,", still yields
        // just one pair.
        val dataPairs = pText.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (pair in dataPairs) {
            val result = pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // A piece without exactly one non-empty value stops the whole loop, so in
            // "p.id=1,x,p.eid=2" the event id is never read; "key=" also stops it, because its
            // empty value is dropped by the split.
            if (result.size != 2) break

            // Each branch pairs its constant with this same value, so a branch matches exactly
            // when the trimmed key equals the constant.
            when (result[0].trim() to result[1].trim()) {
                PROGRAMME_EVENT_ID_ATTR to result[1].trim() -> eventData.eventId = result[1].trim()
                PROGRAMME_EVENT_RATING_ATTR to result[1].trim() -> eventData.programmeEventRating = result[1].trim()
                PROGRAMME_PARENTAL_RATING_ATTR to result[1].trim() -> eventData.parentalRating = result[1].trim()
                PROGRAMME_RESTARTABLE_ATTR to result[1].trim() -> eventData.restartable = isRestartable(result[1].trim())
                // A non-numeric duration or start time throws NumberFormatException, which is an
                // IllegalArgumentException that EventBoundaryTTMLParserImpl.parse catches per
                // event.
                PROGRAMME_DURATION_ATTR to result[1].trim() -> eventData.duration = result[1].trim().toInt()
                PROGRAMME_NEXT_EVENT_ID_ATTR to result[1].trim() -> eventData.nextEventId = result[1].trim()
                PROGRAMME_TIMEZONE_ATTR to result[1].trim() -> eventData.timezone = result[1].trim()
                PROGRAMME_START_TIME_ATTR to result[1].trim() -> eventData.startTime = result[1].trim().toLong()
                FOLLOWING_ID_ATTR to result[1].trim() -> eventData.followingId = result[1].trim()
                PRESENT_ID_ATTR to result[1].trim() -> eventData.presentId = result[1].trim()
                UNIQUE_COUNTER_ATTR to result[1].trim() -> eventData.uniqueCounter = result[1].trim()
                else -> {
                    // Audio is checked before subtitles, and keys that fit neither
                    // prefix-and-suffix rule are ignored.
                    if (result[0].trim().startsWith(START_AUDIO_ATTR) &&
                        result[0].trim().endsWith(END_LANGUAGE_ATTR)
                    ) {
                        eventData.audioLanguages.add(result[1].trim())
                    } else if (result[0].trim().startsWith(START_SUBTITLE_ATTR) &&
                        result[0].trim().endsWith(END_LANGUAGE_ATTR)
                    ) {
                        eventData.subtitleLanguages.add(result[1].trim())
                    }
                }
            }
        }
    }

    private fun isRestartable(restartable: String): Boolean {
        // Accepts "true" in any case or "Y"/"y"; values such as "yes" or "1" give false.
        return restartable.toBoolean() || RESTARTABLE_AFFIRMATIVE.equals(restartable, ignoreCase = true)
    }
}
