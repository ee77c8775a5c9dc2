/*
 * Ties a lazily created CompositeDisposable to a lifecycle: subscriptions added to
 * disposableContainer are disposed when the owner stops, and the container itself is disposed when
 * the owner is destroyed.
 */
package com.selnelix.common

import android.annotation.SuppressLint
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable

@SuppressLint("Registered")
class DisposableWrapperObserver : DefaultLifecycleObserver {

    /**
     * Built on first access, so onStop or onDestroy creates an empty container if nothing was ever
     * added.
     */
    private val disposables = lazy { CompositeDisposable() }

    val disposableContainer: CompositeDisposable get() = disposables.value

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        disposableContainer.dispose()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        // clear keeps the container reusable after a restart, unlike dispose in onDestroy, after
        // which any added subscription is disposed at once.
        disposableContainer.clear()
    }
}
