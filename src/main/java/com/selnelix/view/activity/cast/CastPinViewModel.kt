/*
 * Exposes the PIN flow as LiveData of PinState. startListening subscribes to the use case's
 * pin-enabled stream and posts Dismissed when it emits true. handlePinResult posts WrongPin at
 * once for a rejected PIN, or posts Dismissed after a delay for an accepted one. onCleared
 * disposes the subscription and cancels the timer.
 */
package com.selnelix.view.activity.cast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selnelix.domain.cast.pin.PinUseCase
import timber.log.Timber

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.util.Timer
import kotlin.concurrent.timerTask

class CastPinViewModel(
    private val listenToPinMessagesUseCase: PinUseCase,
    private val subscribeOnScheduler: Scheduler,
    private val observeOnScheduler: Scheduler
) : ViewModel() {

    private val stateLiveData = MutableLiveData<PinState>()
    private var pinDisposable: Disposable? = null
    /**
     * Created on the first accepted PIN and reused by later ones; null means no dismiss was ever
     * scheduled.
     */
    private var dismissTimer: Timer? = null

    val state: LiveData<PinState>
        get() = stateLiveData

    override fun onCleared() {
        pinDisposable?.dispose()
        dismissTimer?.cancel()
        super.onCleared()
    }

    /**
     * Handle incoming signal about the CheckPin result
     */
    fun handlePinResult(pinAccepted: Boolean, timeoutMillis: Long) {
        if (pinAccepted) {
            scheduleDismiss(timeoutMillis)
        } else {
            // postValue lets this be called from any thread.
            stateLiveData.postValue(PinState.WrongPin)
        }
    }

    /**
     * Each accepted PIN adds another task, so two quick accepts post Dismissed twice.
     */
    private fun scheduleDismiss(timeoutMillis: Long) =
        (dismissTimer ?: Timer().also { dismissTimer = it }).schedule(
            timerTask { dismiss() },
            timeoutMillis
        )

    /**
     * Call this method to observe cancel play signal from Cast Receiver App
     */
    fun startListening() {
        val disposable = listenToPinMessagesUseCase.execute(PinUseCase.PinUseCaseParams.ObservePinEnabledParams)
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
            .subscribe({
                if (it) dismiss()
            }, {
                Timber.e(it)
            })

        // The old subscription is disposed only after the new one exists, so repeated calls
        // replace the listener instead of stacking them.
        pinDisposable?.dispose()
        pinDisposable = disposable
    }

    /**
     * postValue is needed because the timer task runs on the Timer's own background thread.
     */
    private fun dismiss() =
        stateLiveData.postValue(PinState.Dismissed)
}
