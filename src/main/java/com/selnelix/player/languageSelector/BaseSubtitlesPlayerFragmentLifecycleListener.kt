/*
 * Subtitle teardown observer: ON_STOP detaches the presenter's listener and then clears the shared
 * disposable. ON_DESTROY removes this observer from the lifecycle passed in.
 */
package com.selnelix.player.languageSelector

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable

open class BaseSubtitlesPlayerFragmentLifecycleListener(
    private val subtitlePlayerController: SubtitleTrackPresenter,
    private val compositeDisposable: CompositeDisposable,
    private val viewLifecycle: Lifecycle
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onViewStop() {
        subtitlePlayerController.detachListener()
        // clear(), unlike dispose(), keeps the composite usable for the next start.
        compositeDisposable.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onViewDestroy() {
        viewLifecycle.removeObserver(this)
    }
}
