package com.comcast.helio.player.model

import android.util.Log

/**
 * Seekable Timerange reflecting timerange in a stream that is allowed to be seeked too
 *
 * An invalid range (start after end) falls back to 0 for the affected bound.
 *
 * @property start The beginning of the seekable timerange
 * @property end The end of the seekable timerange
 */
class SeekableTimeRange(
    start: Long,
    end: Long,
    val streamStartTimeMs: Long?
) {
    // 0L is used as a fallback when the range is invalid
    val start: Long = if (start <= end) start else 0L
    /**
     * Both bounds read the constructor parameters, so an inverted range such as start=10, end=5
     * yields start=0 and end=0.
     */
    val end: Long = if (end >= start) end else 0L

    init {
        // This compares the raw parameters and only logs, so construction never fails on a bad
        // range.
        if (end <= start) {
            Log.w(
                "SeekableTimeRange", "start and end will be set to 0",
                IllegalStateException(
                    String.format(
                        "SeekableTimeRange Start (%1\$s) cannot be after SeekableTimeRange End (%2\$s)",
                        start,
                        end,
                    )
                )
            )
        }
    }

    /**
     * streamStartTimeMs takes part in equality, and two null values count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is SeekableTimeRange && other.end == end && other.start == start && other.streamStartTimeMs == streamStartTimeMs
    }

    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + end.hashCode()
        // A null streamStartTimeMs contributes 0, which keeps hashCode consistent with equals.
        result = 31 * result + (streamStartTimeMs?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "SeekableTimeRange(streamStartTimeMs=$streamStartTimeMs, start=$start, end=$end)"
}
