package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.time.SeekableTimeRange

/** Ticks [secondaryTimeline] once for every element received on [timeline]'s channel. */
internal class PlaybackDurationObserver(
    private val timeline: Timeline,
    private val secondaryTimeline: Timeline,
    private val playbackChannel: SeekableTimeRange,
) {
    /**
     * Suspends until the channel closes. Element values are ignored, and each element causes one
     * tick.
     */
    suspend fun run() {
        val channel = timeline.channel
        for (ignored in channel) {
            secondaryTimeline.tick()
        }
    }
}
