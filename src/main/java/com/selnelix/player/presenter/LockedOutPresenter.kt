/*
 * Entering a PIN checks the value as a LINEAR stream and changing it checks it as a VOD stream,
 * both through the same requestAccess path. Each check runs on the injected subscribe scheduler
 * and reports on the observe scheduler. Its subscription is kept in one CompositeDisposable, which
 * dismissing the prompt clears.
 */
package com.selnelix.player.presenter

import com.selnelix.domain.ottcertificate.model.CertificateState
import com.selnelix.domain.ottcertificate.model.StreamType
import com.selnelix.domain.ottcertificate.usecase.OttCertificateUseCase
import timber.log.Timber

import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

/**
 * Checks an OTT certificate for a stream type and tells the view
 * whether it was accepted or the PIN has to be shown again.
 */
class LockedOutPresenter(
    private val pinLockOutUseCase: OttCertificateUseCase,
    private val lockedOutView: PinPromptContract.PinPromptView,
    private val subscribeOnScheduler: Scheduler,
    private val observeOnScheduler: Scheduler
) : LockedOutContract.PinPromptListener {

    private val disposables = CompositeDisposable()

    override fun onPinEntered(ottCertificateValue: String) {
        requestAccess(ottCertificateValue, StreamType.LINEAR)
    }

    override fun onPinChanged(ottCertificateValue: String) {
        requestAccess(ottCertificateValue, StreamType.VOD)
    }

    /**
     * clear() disposes pending checks but keeps the container usable, so later PIN events can
     * still subscribe.
     */
    override fun onPinDismissed() {
        disposables.clear()
    }

    private fun requestAccess(ottCertificate: String, streamType: StreamType) {
        val disposable = pinLockOutUseCase.execute(OttCertificateUseCase.Params(streamType, ottCertificate))
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
            .subscribe(
                {
                    // An Empty state counts as accepted; any other state shows the PIN again with
                    // the entered value and a flag that is true only for LINEAR.
                    when (it) {
                        is CertificateState.Empty -> lockedOutView.onPinAccepted()
                        else -> lockedOutView.showPin(ottCertificate, isLinearType(streamType))
                    }
                },
                LockedOutErrorLogger::logError
            )
        disposables.add(disposable)
    }

    private fun isLinearType(type: StreamType) = type == StreamType.LINEAR

    private object LockedOutErrorLogger {
        fun logError(e: Throwable) = Timber.e(e)
    }
}
