package com.sky.core.player.sdk.time

/**
 * The duration that the player can seek over in milliseconds.
 *
 * @param start The start of the time range. Must not be after [end].
 * @param end The latest seekable time.
 * @param streamStartTimeMs The time of the start of the stream.
 */
class SeekableTimeRange(val start: Long, val end: Long, val streamStartTimeMs: Long? = null) {
    /**
     * Never negative because init rejects end before start; 5000..20000 gives 15000.
     */
    val duration
        get() = end - start

    init {
        // Equal start and end is allowed and gives a zero-length range.
        if (end < start) {
            error("Seekable Time Range Start ($start) cannot be after Seekable Time Range End ($end)")
        }
    }

    /**
     * Range from zero to end, with no stream start time.
     */
    constructor(end: Long) : this(0, end, null)

    override fun equals(other: Any?): Boolean {
        return other is SeekableTimeRange &&
            other.end == end &&
            other.start == start &&
            other.streamStartTimeMs == streamStartTimeMs
    }

    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + (streamStartTimeMs?.hashCode() ?: 0)
        return result
    }

}
