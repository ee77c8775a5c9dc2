/*
 * Turns telephony call-state callbacks into a Flowable of ringing flags tied to a lifecycle.
 * getTelephoneAvailability registers this object as a call-state listener and exposes the shared
 * subject. onCallStateChanged pushes each new state into that subject, and cancelling or
 * terminating the stream unregisters the listener. When the owner is destroyed the subject
 * completes, which terminates subscribers and so also unregisters.
 */
package com.selnelix.datalayer.telephony

import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.selnelix.domain.telephone.repository.TelephoneRepository
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.Subject

class TelephoneRepositoryImpl(
    private val lifecycleOwner: LifecycleOwner,
    private val telephonyManager: TelephonyManager,
    private val phoneRingingSubject: Subject<Boolean>
) : PhoneStateListener(), LifecycleObserver, TelephoneRepository {

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun getTelephoneAvailability(): Flowable<Boolean> {
        telephonyManager.listen(this, LISTEN_CALL_STATE)

        // BUFFER queues every flag when the subscriber is slow, so no state change is dropped.
        return phoneRingingSubject
            .toFlowable(BackpressureStrategy.BUFFER)
            .doOnCancel(ActionRunnable(createStopListeningAction()))
            .doOnTerminate(ActionRunnable(createStopListeningAction()))
    }

    override fun onCallStateChanged(state: Int, phoneNumber: String?) {
        super.onCallStateChanged(state, phoneNumber)
        when (state) {
            // Only ringing maps to true; idle and off-hook both emit false.
            TelephonyManager.CALL_STATE_RINGING -> phoneRingingSubject.onNext(true)
            else -> phoneRingingSubject.onNext(false)
        }
    }

    @SuppressWarnings("UNUSED")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onLifeCycleOwnerDestroyed() {
        phoneRingingSubject.onComplete()
        lifecycleOwner.lifecycle.removeObserver(this)
    }

    private fun createStopListeningAction(): () -> Unit {
        return { telephonyManager.listen(this, LISTEN_NONE) }
    }
}
