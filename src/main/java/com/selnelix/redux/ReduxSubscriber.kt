/*
 * Serves as the ReactCallback for one Redux selector subscription and feeds an RxJava emitter.
 * readData turns the reply into a Subscription; a missing or null subscriptionId, or a missing
 * initialState key, throws ConverterException. handleResult then attaches a cancel hook to the
 * emitter and registers the subscription with the manager, which emits the initial state. When the
 * emitter is disposed, the subscription is dropped from the manager and the module is told to
 * unsubscribe.
 */
package com.selnelix.redux

import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableMap
import com.selnelix.data.callback.ReactCallback
import com.selnelix.data.exception.ConverterException
import com.selnelix.react.rnModule.RNReduxModule
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Cancellable
import timber.log.Timber

class ReduxSubscriber(
    private val reduxModule: RNReduxModule,
    private val reduxSubscriptionManager: SubscriptionManager,
    private val emitter: ObservableEmitter<Dynamic>
) : ReactCallback<Subscription> {

    override fun handleResult(subscription: Subscription?) {
        subscribe(subscription)
    }

    override fun readData(map: ReadableMap?): Subscription {
        return toSubscription(map)
    }

    /**
     * A null subscription is ignored.
     */
    fun subscribe(subscription: Subscription?) {
        if (subscription != null) {
            // The cancel hook is set before registering, so a dispose triggered by the initial
            // onNext already reaches the Unsubscriber.
            subscription.emitter.setCancellable(Unsubscriber(subscription, this))
            reduxSubscriptionManager.register(subscription)
        }
    }

    /**
     * Failures are only logged, and the emitter is never signalled with an error.
     */
    override fun handleEvent(map: ReadableMap?) {
        Timber.e("Native Redux subscription failed - %s", map)
    }

    fun toSubscription(map: ReadableMap?): Subscription {
        // An initialState key holding null is still accepted; only its absence is rejected.
        if (map == null || !map.hasKey("subscriptionId") || map.isNull("subscriptionId")) {
            throw ConverterException("subscriptionId")
        } else if (!map.hasKey("initialState")) {
            throw ConverterException("initialState")
        } else {
            val id = map.getInt("subscriptionId")
            val dynamic = map.getDynamic("initialState")
            return Subscription(id, dynamic, emitter)
        }
    }

    // Drops the subscription locally and on the JS side when the emitter is disposed
    private class Unsubscriber(
        private val subscription: Subscription,
        private val subscriber: ReduxSubscriber) : Cancellable {

        /**
         * Unregistering locally first stops further notifications before the JS side is told.
         */
        override fun cancel() {
            subscriber.reduxSubscriptionManager.unregister(subscription)
            subscriber.reduxModule.unsubscribe(subscription.subscriptionId)
        }
    }
}
