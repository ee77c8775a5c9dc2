package com.sky.core.player.sdk.events

/**
 * LoadState enum defines two possible states of loading.
 *
 * - Loading: The operation has started and is in progress
 * - Loaded: The operation has completed
 *
 * LoadState is wrapped in TimedEvent.AddonEvent for event tracking; the time between
 * the first state (Loading) and the last state (Loaded) counts as the addon's duration.
 */
enum class LoadState {
    /**
     * Must stay the first constant, since isFirstState treats constant 0 as the start of the addon
     * span.
     */
    Loading,
    Loaded,
}
