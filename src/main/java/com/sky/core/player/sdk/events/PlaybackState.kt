package com.sky.core.player.sdk.events

/**
 * PlaybackState enum defines the possible states of player monitoring.
 *
 * It tracks whether playback is currently suspended or active again.
 *
 * Relationship to TimedEvent.MonitoringEvent:
 * - Each PlaybackState transition is wrapped in a TimedEvent.MonitoringEvent
 * - The time from Paused to Resumed is reported as "Not monitoring"
 */
enum class PlaybackState {
    /**
     * Paused must stay first and Resumed last, because the paused total runs from one to the
     * other.
     */
    Paused,
    Resumed,
}
