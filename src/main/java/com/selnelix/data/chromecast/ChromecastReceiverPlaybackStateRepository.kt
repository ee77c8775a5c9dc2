/*
 * Converts the remote media client's player state into domain playback states and publishes them
 * on a BehaviorSubject. From construction it observes the given lifecycle owner. The media
 * callback is added on start and removed on stop, and the observer detaches itself on destroy.
 * Each status update reads the current media status and maps it, so a subscriber gets the latest
 * state at once and then every later change.
 */
package com.selnelix.data.chromecast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.selnelix.domain.cast.playback.state.ChromeCastPlaybackState as ReceiverPlaybackState
import com.selnelix.domain.cast.session.CastPlaybackStateRepository
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class ChromecastReceiverPlaybackStateRepository(
    private val lifecycleOwner: LifecycleOwner,
    private val remoteMediaClientProvider: RemoteMediaClientProvider
) : LifecycleObserver, CastPlaybackStateRepository {

    /**
     * This subject has no default value, so subscribers see nothing until the first usable status
     * update.
     */
    private val playbackStateSubject = BehaviorSubject.create<ReceiverPlaybackState>()
    private val mediaCallback = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            Timber.d("onStatusUpdated")
            val remoteMediaClient = remoteMediaClientProvider.getRemoteMediaClient()
            // With no client or no status the update is ignored, and the previous state stays
            // current.
            val mediaStatus = remoteMediaClient?.mediaStatus ?: return
            val status = when (mediaStatus.playerState) {
                MediaStatus.PLAYER_STATE_PLAYING -> ReceiverPlaybackState.PlayingPlaybackState
                MediaStatus.PLAYER_STATE_PAUSED -> ReceiverPlaybackState.PausedPlaybackState
                MediaStatus.PLAYER_STATE_BUFFERING -> ReceiverPlaybackState.BufferingPlaybackState
                // Loading is reported the same way as buffering.
                MediaStatus.PLAYER_STATE_LOADING -> ReceiverPlaybackState.BufferingPlaybackState
                // Idle maps to finished, while unknown or other states map to the domain's idle
                // state, so PLAYER_STATE_UNKNOWN becomes IdlePlaybackState.
                MediaStatus.PLAYER_STATE_IDLE -> ReceiverPlaybackState.FinishedPlaybackState
                else -> ReceiverPlaybackState.IdlePlaybackState
            }
            Timber.d("onStatusUpdated: $status")
            playbackStateSubject.onNext(status)
        }
    }

    init {
        // addObserver replays lifecycle events up to the owner's current state, so if the owner is
        // already started, onStart runs at once and the callback is added.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        remoteMediaClientProvider.addCallback(mediaCallback)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        remoteMediaClientProvider.removeCallback(mediaCallback)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycleOwner.lifecycle.removeObserver(this)
    }

    override fun getPlaybackStateStream(): Observable<ReceiverPlaybackState> = playbackStateSubject
}
