package com.comcast.helio.subscription

import java.util.concurrent.CopyOnWriteArrayList

/**
 * An [EventSubscriptionManager] that holds any number of subscriptions, each for one event class;
 * an event goes to every subscription whose class it is an instance of, in the order they were
 * added.
 */
class MultiEventSubscriptionManager : EventSubscriptionManager {
    private val subscriptions = CopyOnWriteArrayList<Pair<Class<out Event>, (Event) -> Unit>>()

    fun <T : Event> addEventSubscription(eventClass: Class<T>, callback: (T) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        subscriptions.add(eventClass to { event: Event -> callback(event as T) })
    }

    override fun handleEvent(event: Event) {
        for ((eventClass, callback) in subscriptions) {
            if (eventClass.isInstance(event)) {
                callback(event)
            }
        }
    }
}
