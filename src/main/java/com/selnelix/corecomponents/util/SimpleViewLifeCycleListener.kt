package com.selnelix.corecomponents.util

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * This class internally uses the view's Context and listens if it's lifecycle changed.
 * For this, we need that Context to implement LifecycleOwner interface.
 * The interfaces converts the simple Android lifecycle events (onStart, onStop, onDestroy)
 *
 *
 * PS: If the lifecycle was not found then the callbacklistener
 * will never arrive.
 */
class SimpleViewLifeCycleListener(view: View) {
    /**
     * Start and stop must be implemented; onViewDestroyed has an empty default body.
     */
    interface LifecycleCallbacks {
        fun onViewStart()
        fun onViewStop()
        /**
         * Empty by default, so implementers may skip it.
         */
        fun onViewDestroyed() {}
    }

    /**
     * Read at each lifecycle event, so it may be set or replaced after construction; null drops
     * events.
     */
    var listener: LifecycleCallbacks? = null

    init {
        val context = view.context
        // Only a context that is itself a LifecycleOwner gets an observer; otherwise no callback
        // ever fires.
        if (context is LifecycleOwner) {
            val observer = LocalLifecycleListener()
            context.lifecycle.addObserver(observer)
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    context.lifecycle.addObserver(observer)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    context.lifecycle.removeObserver(observer)
                }
            })
        }
    }

    private inner class LocalLifecycleListener : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onViewStart() {
            listener?.onViewStart()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onViewStop() {
            listener?.onViewStop()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onViewDestroy() {
            listener?.onViewDestroyed()
        }
    }

}
