/*
 * Drives a four-digit parental PIN entry screen. Each digit is shown briefly, then masked.
 * Reaching four digits sends the PIN to the use case for a remote check. A wrong PIN shows an
 * error card and schedules a reset. The short masking timers are kept in a local list so that the
 * next keypress or delete can cancel them. Longer-lived calls, such as fetching the forgotten-PIN
 * URL and verification, go to the shared DisposableWrapper.
 */
package com.selnelix.player.pin

import com.selnelix.common.DisposableWrapper
import com.selnelix.domain.parentalpin.usecase.ConfigUseCase
import com.selnelix.domain.parentalpin.usecase.ParentalPinUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ParentalPinPresenter(
    private val view: PinContract.View,
    private val parentalPinUseCase: ParentalPinUseCase,
    private val parentalPinForgottenUrlUseCase: ConfigUseCase,
    private val disposableWrapper: DisposableWrapper
) {

    /**
     * True while a rejected PIN's error card is showing; the next delete then clears the whole PIN
     * rather than one digit.
     */
    private var pinVisible = false
    private var pin = ""
    private val disposables = mutableListOf<Disposable>()
    /**
     * Set when a digit is accepted and cleared when its masking timer or the verification
     * finishes, so a fifth keypress during verification is ignored rather than resetting the PIN.
     */
    private var inputInProgress = false
    private var forgottenPinUrl = ""

    open fun fetchForgottenPinUrl() {
        val disposable = parentalPinForgottenUrlUseCase.get()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it.isNotEmpty()) {
                        view.setForgottenPinUrl(it.removePrefix("https://"))
                        forgottenPinUrl = it
                    } else {
                        Timber.w("failed to retrieve forgotten pin url")
                    }
                },
                ForgottenPinErrorHandler
            )
        disposableWrapper.add(disposable)
    }

    open fun onDigitEntered(digit: String) {
        // Once four digits are held, a further digit is discarded; if no timer or verification is
        // pending, for example after a wrong PIN, it also clears the entry for a fresh attempt.
        if (pin.length >= 4) {
            if (!inputInProgress) resetPin()
        } else {
            inputInProgress = true
            // Cancels any pending masking timers, then masks every digit already entered, so that
            // only the newest digit stays readable. Example: with pin "12" and digit "7", indices
            // 0 and 1 are masked, pin becomes "127" and "7" shows at index 2.
            disposables.forEach {
                it.dispose()
            }
            (0 until pin.length).forEach {
                view.showEllipse(it)
            }
            pin += digit
            showDigit(digit)
        }
    }

    open fun restorePin(pin: String, visible: Boolean) {
        pinVisible = visible
        this.pin = pin
        if (this.pin.isNotEmpty()) {
            // The view receives the index of the last filled slot, not the count: a three-digit
            // PIN passes 2.
            view.showFilledPins(this.pin.length - 1)
        }
        // A restored visible state means the PIN was rejected, so the error card and the 2000 ms
        // delayed reset are shown again.
        if (pinVisible) {
            view.showErrorCard()
            view.resetAfterDelay(DELAY_RESET)
        }
    }

    private fun showDigit(digit: String) {
        val length = pin.length
        view.setPinText(digit, length - 1)
        // After 250 ms, the digit at index length-1 is masked. When that digit is the fourth,
        // verification starts; otherwise input unlocks for the next digit.
        val disposable = Single.just(length)
            .delay(250L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.showEllipse(it - 1)
                if (it == 4) {
                    verifyPinRemotely()
                } else {
                    inputInProgress = false
                }
            }, HidePinErrorHandler)
        disposables.add(disposable)
    }

    open fun onDelete() {
        // After a rejection the whole entry is cleared; otherwise pending timers are cancelled and
        // only the last digit is removed.
        if (pinVisible) {
            resetPin()
        } else {
            if (pin.isNotEmpty()) {
                disposables.forEach {
                    it.dispose()
                }
                view.clearPinDigit(pin.length - 1)
                pin = pin.subSequence(0, pin.length - 1).toString()
            }
        }
    }

    open fun onCancel() {
        view.closeScreen()
    }

    open fun openForgottenPinUrl() {
        if (forgottenPinUrl.isNotEmpty()) view.openUrl(forgottenPinUrl) else Timber.w("failed to fetch forgotten pin URL")
    }

    open fun getPin() = pin

    open fun isPinVisible() = pinVisible

    open fun clearPin() {
        pinVisible = false
        pin = ""
    }

    /**
     * Cancels only the local masking timers and the view's delayed reset; the URL fetch and
     * verification live in disposableWrapper.
     */
    open fun dispose() {
        disposables.forEach {
            it.dispose()
        }
        view.cancelDelayedReset()
    }

    /**
     * Also cancels the view's delayed reset, so a manual reset is not followed by a second,
     * scheduled one.
     */
    private fun resetPin() {
        pinVisible = false
        view.resetPin()
        view.cancelDelayedReset()
        pin = ""
    }

    private fun verifyPinRemotely() {
        val disposable = parentalPinUseCase.execute(ParentalPinUseCase.Params(pin))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Input unlocks on both outcomes. Because the PIN is left at four digits, the
                    // next keypress resets the entry.
                    inputInProgress = false
                    when (it) {
                        true -> view.onPinValid()
                        false -> {
                            view.shakePinViews()
                            view.showErrorCard()
                            pinVisible = true
                            view.resetAfterDelay(DELAY_RESET)
                        }
                    }
                },
                {
                    Timber.w("failed to verify pin : $it")
                    inputInProgress = false
                }
            )
        disposableWrapper.add(disposable)
    }

    companion object {
        private const val DELAY_RESET = 2000L
    }
}
