/*
 * Converts textual ad and break event names into a fixed set of event kinds.
 */
package com.sky.core.player.addon.common.ads

enum class EventType {
    ADVERT_CLICK,
    ADVERT_ERROR,
    ADVERT_IMPRESSION,
    ADVERT_RESUME,
    ADVERT_SKIPPED,
    ADVERT_START,
    BREAK_END,
    BREAK_START,
    EMPTY,
    COMPLETE,
    FIRST_QUARTILE,
    MID_POINT,
    THIRD_QUARTILE,
    UNKNOWN;

    companion object {
        /**
         * Matching is exact and case-sensitive, so "midpoint" gives MID_POINT but "Midpoint" gives
         * UNKNOWN; any unlisted string also yields UNKNOWN rather than throwing.
         */
        fun fromType(type: String): EventType {
            return when (type) {
                "midpoint" -> MID_POINT
                "thirdQuartile" -> THIRD_QUARTILE
                "resume" -> ADVERT_RESUME
                "complete" -> COMPLETE
                "skip" -> ADVERT_SKIPPED
                "breakEnd" -> BREAK_END
                "click" -> ADVERT_CLICK
                "empty" -> EMPTY
                "error" -> ADVERT_ERROR
                "start" -> ADVERT_START
                "impression" -> ADVERT_IMPRESSION
                "firstQuartile" -> FIRST_QUARTILE
                "breakStart" -> BREAK_START
                else -> UNKNOWN
            }
        }
    }
}
