/*
 * Audio track teardown observer: ON_STOP detaches the controller's listener and clears the shared
 * disposable. ON_DESTROY unregisters this observer from the owner's lifecycle.
 */
package com.selnelix.player.languageSelector

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable

open class BaseAudioTrackPlayerFragmentLifecycleListener(
    private val audioTrackPlayerController: AudioTrackPlayerController,
    private val compositeDisposable: CompositeDisposable,
    private val lifecycleOwner: LifecycleOwner
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onViewStop() {
        // The listener is detached before clear() runs on the shared disposable.
        audioTrackPlayerController.detachListener()
        // clear() disposes the current subscriptions but leaves the composite usable, so
        // subscriptions made on the next start can be added to it.
        compositeDisposable.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onViewDestroy() {
        lifecycleOwner.lifecycle.removeObserver(this)
    }
}
