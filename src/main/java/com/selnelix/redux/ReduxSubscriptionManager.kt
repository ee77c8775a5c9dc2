/*
 * Keeps live subscriptions by id and fans out state notifications from JS to their emitters.
 * register stores a subscription and emits its initial state at once. Each notification names a
 * list of ids and one state, which is pushed to every listed id that is registered. Map reads and
 * writes are synchronized, but notification emission happens outside the lock.
 */
package com.selnelix.redux

import com.facebook.react.bridge.ReadableArray

class ReduxSubscriptionManager : SubscriptionManager {

    private val subscriptions = HashMap<Int, Subscription>()

    @Synchronized
    override fun register(subscription: Subscription) {
        // A duplicate id replaces the earlier subscription, which then receives no further
        // notifications.
        subscriptions[subscription.subscriptionId] = subscription
        // Emit the initial state right away
        subscription.emitter.onNext(subscription.initialState)
    }

    @Synchronized
    override fun unregister(subscription: Subscription) {
        subscriptions.remove(subscription.subscriptionId)
    }

    /**
     * For example, [{subscriptionIdList: [3, 7], state: S}] emits S to subscriptions 3 and 7;
     * unknown ids, null entries and entries without a list are skipped.
     */
    override fun handleNotifications(rawNotifications: ReadableArray) {
        var notificationIndex = 0
        val notificationListSize = rawNotifications.size()
        while (notificationIndex < notificationListSize) {
            val rawNotification = rawNotifications.getMap(notificationIndex)
            if (rawNotification != null) {
                val subscriptionIds = rawNotification.getArray("subscriptionIdList")
                if (subscriptionIds != null) {
                    val state = rawNotification.getDynamic("state")
                    var subIndex = 0
                    val subIdListSize = subscriptionIds.size()
                    while (subIndex < subIdListSize) {
                        val subscriptionId = subscriptionIds.getInt(subIndex)
                        // Only the lookup holds the lock, so onNext runs without the manager's
                        // monitor.
                        val subscription = synchronized(this) { subscriptions[subscriptionId] }
                        if (subscription != null) {
                            subscription.emitter.onNext(state)
                        }
                        subIndex++
                    }
                }
            }

            notificationIndex++
        }

    }
}
