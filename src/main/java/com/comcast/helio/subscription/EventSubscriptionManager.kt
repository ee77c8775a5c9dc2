package com.comcast.helio.subscription

/**
 * Takes the player's events and hands each to whoever subscribed to its type.
 */
interface EventSubscriptionManager {
    fun handleEvent(event: Event)
}
