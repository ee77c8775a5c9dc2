package com.sky.core.player.sdk.events

/**
 * PeiEventType enum defines the possible states of PEI loading.
 *
 * Lifecycle:
 * 1. Created
 * 2. Loading
 * 3. Loaded
 *
 * Relationship to TimedEvent.PeiEvent:
 * - Each PeiEventType transition is wrapped in a TimedEvent.PeiEvent
 * - The time from Created to Loaded is reported as the PEI duration
 */
enum class PeiEventType {
    /**
     * Loading sits between the two ends, so only Created to Loaded is timed.
     */
    Created,
    Loading,
    Loaded,
}
