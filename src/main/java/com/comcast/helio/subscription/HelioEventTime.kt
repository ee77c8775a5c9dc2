package com.comcast.helio.subscription

/**
 * When an [Event] happened: the device's elapsed realtime and the playback position, both in ms.
 */
data class HelioEventTime(
    val realtimeMs: Long,
    val currentPlaybackPositionMs: Long
)
