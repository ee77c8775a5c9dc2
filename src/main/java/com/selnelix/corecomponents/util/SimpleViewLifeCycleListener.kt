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
     * onViewStarted has an empty default body; stop and destroy must always be implemented.
     */
    interface LifecycleCallbacks {
        /**
         * Empty by default, so implementers may skip it.
         */
        fun onViewStarted() {}
        fun onViewStopped()
        fun onViewDestroyed()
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
            context.lifecycle.addObserver(LocalLifecycleListener())
        }
    }

    private inner class LocalLifecycleListener : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onViewStart() {
            listener?.onViewStarted()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onViewStop() {
            listener?.onViewStopped()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onViewDestroy() {
            listener?.onViewDestroyed()
        }
    }

}
