/*
 * Contract for tracking subscriptions and routing state notifications to their emitters.
 */
package com.selnelix.redux

import com.facebook.react.bridge.ReadableArray

interface SubscriptionManager {
    fun register(subscription: Subscription)
    fun unregister(subscription: Subscription)
    fun handleNotifications(rawNotifications: ReadableArray)
}
