package com.comcast.helio.subscription

/**
 * An [Event] that is fired when the media player has dropped video frames
 *
 * @property droppedFrames The number of dropped frames.
 * @property elapsedMs The duration in milliseconds over which the frames were dropped. This duration is timed from
 * when the media player was last started or when dropped frame counters were reset.
 * @property eventTime The [HelioEventTime] at which the event occurred
 */
data class DroppedFramesEvent(
    val droppedFrames: Int,
    val elapsedMs: Long,
    val eventTime: HelioEventTime?
) : Event()
