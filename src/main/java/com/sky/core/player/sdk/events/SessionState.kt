package com.sky.core.player.sdk.events

/**
 * SessionState enum defines the possible states during the player session lifecycle.
 *
 * States:
 * 1. Started
 * 2. AdvertisingReady
 * 3. Playing
 *
 * Relationship to TimedEvent.SessionEvent:
 * - Each SessionState transition is wrapped in a SessionEvent
 * - Session events are used for the Video Start Time (VST) calculation
 */
enum class SessionState {
    /**
     * If the first and last logged session events have the same state, the VST span is zero.
     */
    Started,
    AdvertisingReady,
    Playing
}
