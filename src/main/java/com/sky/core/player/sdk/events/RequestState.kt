package com.sky.core.player.sdk.events

/**
 * RequestState enum defines the possible states of a request.
 *
 * Lifecycle:
 * 1. Requested: The request has been made
 * 2. Responded: The request has been responded
 *
 * Relationship to TimedEvent:
 * - Each RequestState transition is wrapped in a TimedEvent.OvpEvent or TimedEvent.VacEvent
 * - The time from Requested to Responded is reported as the request duration
 */
enum class RequestState {
    /**
     * Requested must stay first and Responded last, because request duration is measured between
     * them.
     */
    Requested,
    Responded,
}
