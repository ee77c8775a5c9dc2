/*
 * Adds the start half of the subtitle lifecycle wiring: on each ON_START the presenter subscribes
 * to selections, then attaches its listener.
 */
package com.selnelix.player.languageSelector

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable

class SubtitlesPlayerFragmentLifecycleListener(
    private val subtitlePlayerController: SubtitleTrackPresenter,
    compositeDisposable: CompositeDisposable,
    viewLifecycle: Lifecycle
) : BaseSubtitlesPlayerFragmentLifecycleListener(subtitlePlayerController, compositeDisposable, viewLifecycle) {

    /**
     * Matches the base class's ON_STOP detach, so this reruns after each stop.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onViewStart() {
        subtitlePlayerController.subscribeToSelections()
        subtitlePlayerController.attachListener()
    }
}
