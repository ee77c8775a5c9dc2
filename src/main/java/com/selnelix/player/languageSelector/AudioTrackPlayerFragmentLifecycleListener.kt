/*
 * Adds the start half of the audio track lifecycle wiring: on each ON_START the controller first
 * subscribes to selections and then attaches its listener.
 */
package com.selnelix.player.languageSelector

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable

class AudioTrackPlayerFragmentLifecycleListener(
    private val audioTrackPlayerController: AudioTrackPlayerController,
    compositeDisposable: CompositeDisposable,
    lifecycleOwner: LifecycleOwner
) : BaseAudioTrackPlayerFragmentLifecycleListener(audioTrackPlayerController, compositeDisposable, lifecycleOwner) {

    /**
     * Pairs with the base class's ON_STOP detach, so the hooks come back after every stop-start
     * cycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onViewStart() {
        audioTrackPlayerController.subscribeToSelections()
        audioTrackPlayerController.attachListener()
    }
}
