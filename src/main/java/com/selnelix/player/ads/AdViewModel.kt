/*
 * Turns advert break states and player start events into AdCountdownState values on a LiveData,
 * which the countdown and seekbar views read. subscribe merges both streams, subscribes on one
 * scheduler, observes on another, and routes each item by its type. Content duration, ad markers,
 * the active flag and a pause flag are kept between events. A player Started event sets the
 * duration and the pause flag and may republish markers, while ad states change the countdown, the
 * markers and visibility. Subscriptions are held in a CompositeDisposable that is cleared in
 * onCleared.
 */
package com.selnelix.player.ads

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selnelix.domain.adbreak.model.AdBreakState
import com.selnelix.domain.adbreak.model.AdStartTimeInfo
import com.selnelix.domain.adbreak.usecase.AdBreakStateUseCase
import com.selnelix.player.PlayerEvent
import com.selnelix.player.PlayerEventSource
import com.selnelix.util.TimeFormatter
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.util.concurrent.TimeUnit

class AdViewModel internal constructor(
    private val advertUseCase: AdBreakStateUseCase,
    private val playerEventRepository: PlayerEventSource,
    private val subscribeOnScheduler: Scheduler,
    private val observeOnScheduler: Scheduler
) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val mutableState = MutableLiveData<AdCountdownState>()
    val state: LiveData<AdCountdownState> = mutableState

    private var adActive = false
    private var duration = 0
    private var markers: List<Long> = emptyList()
    private var playerPaused: Boolean = false

    /**
     * Each call adds a separate subscription to disposables.
     */
    fun subscribe(showAdCountDown: Boolean) {
        val disposable = Observable.merge(
            advertUseCase.execute(AdBreakStateUseCase.Params(showAdCountDown)),
            playerEventRepository.getEvents()
        )
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
            .subscribe(
                {
                    // Ad states are dropped while playerPaused is true, which the last player
                    // Started event sets from isLiveStream.
                    if (it is AdBreakState && !playerPaused) {
                        handleAdEvent(it)
                    }
                    if (it is PlayerEvent.Started) {
                        handlePlayerEvent(it)
                    }
                },
                {
                    Timber.e(it)
                }
            )

        disposables.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun isAdActive(): Boolean = adActive

    private fun handleAdEvent(event: AdBreakState) {
        when (event) {
            is AdBreakState.Update -> postCountdown(event.progress, event.timer)
            is AdBreakState.DataReceived -> {
                markers = event.adBreakStartTimes
                publishMarkers()
            }
            is AdBreakState.Start -> {
                val startTimeInfo = event.adBreakStartTimeInfo
                // A null totalDuration still starts the ad, with a duration of 0, but
                // publishAdMarkers then posts no markers.
                mutableState.value = AdCountdownState.Started(startTimeInfo.totalDuration ?: 0)
                adActive = true
                publishAdMarkers(startTimeInfo)
            }
            is AdBreakState.Empty -> {
                adActive = false
                mutableState.value = AdCountdownState.Hidden
            }
            is AdBreakState.Ignore -> {
                Timber.d("handleAdUpdates Ignore -> ${event.message}")
            }
        }
    }

    private fun handlePlayerEvent(event: PlayerEvent.Started) {
        // The duration is stored first so that publishMarkers can place markers that arrived
        // before playback started.
        duration = event.getContentDuration()
        playerPaused = event.isLiveStream()
        publishMarkers()
    }

    private fun postCountdown(progress: Float, timer: String?) {
        // A null timer yields null here, so no Progress state is posted.
        formatCountdown(timer)?.let {
            mutableState.value = AdCountdownState.Progress(progress, it)
        }
    }

    // A countdown that is not a number of seconds is passed on unformatted
    private fun formatCountdown(countdown: String?) = try {
        countdown?.run {
            TimeFormatter.formatDuration(toLong(), TimeUnit.SECONDS)
        }
    } catch (e: NumberFormatException) {
        countdown
    }

    private fun publishMarkers() {
        // A duration of zero means no Started event has come yet. The guard avoids dividing by
        // zero and keeps the markers until then. For example, a marker at 30000 with a duration of
        // 120000 gives 0.25.
        if (duration != 0) {
            val duration = duration.toFloat()

            val markers = markers.map { calculateMarkerPosition(it, duration) }
            mutableState.value = AdCountdownState.MarkersUpdated(markers)
        }
    }

    private fun publishAdMarkers(startTime: AdStartTimeInfo) {
        val totalDuration = startTime.totalDuration

        if (totalDuration != null) {
            // Each ad's markerPosition is divided by the total for the break, so positions are
            // fractions of the break rather than of the content.
            val markers = startTime.listOfAds.map { calculateMarkerPosition(it.markerPosition, totalDuration.toFloat()) }
            mutableState.value = AdCountdownState.MarkersShown(markers)
        }
    }

    private fun calculateMarkerPosition(markerPosition: Long, totalDuration: Float) = markerPosition / totalDuration
}
