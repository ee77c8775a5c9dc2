/*
 * Drives ParentalPinPresenter with a view that records its calls, a real ParentalPinUseCaseImpl
 * over a repository that accepts only 1234, and a config use case that supplies the forgotten-PIN
 * address. Every Rx scheduler is replaced by one TestScheduler, so scheduled work runs only when
 * enter advances it by 250 ms. That advance is when the fourth digit hides and the PIN goes to
 * validation. The tests check the order of view calls for a right PIN, for a wrong PIN followed by
 * deletes, and for a delete made before the delay ends.
 */
package com.selnelix.player.pin

import com.selnelix.common.DisposableWrapperImpl
import com.selnelix.domain.parentalpin.repository.ParentalPinRepository
import com.selnelix.domain.parentalpin.usecase.ConfigUseCase
import com.selnelix.domain.parentalpin.usecase.ParentalPinUseCaseImpl
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The PIN keypad: four digits go to validation; a wrong PIN shows the error card until delete clears it. */
class ParentalPinPresenterTest {

    /** The digit delay, the validation and the main thread all run on this clock. */
    private val clock = TestScheduler().also { clock ->
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { clock }
        // Both main-thread hooks are set: the init handler covers the first lookup of the main
        // scheduler, and the other handler covers every later lookup.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { clock }
        RxAndroidPlugins.setMainThreadSchedulerHandler { clock }
    }

    @After
    fun tearDown() {
        // Resets the global hooks, so the TestScheduler does not leak into other test classes.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * calls records the view callbacks in order, and checked records each PIN the repository was
     * asked to validate.
     */
    private val calls = mutableListOf<String>()
    private val checked = mutableListOf<String>()

    /**
     * showEllipse, showFilledPins, closeScreen and openUrl record nothing, so they never appear in
     * the expected lists.
     */
    private val view = object : PinContract.View {
        override fun onPinValid() { calls.add("valid") }
        override fun resetPin() { calls.add("reset") }
        override fun setPinText(charSequence: CharSequence, pinIndex: Int) { calls.add("digit $pinIndex") }
        override fun clearPinDigit(pinIndex: Int) { calls.add("clear $pinIndex") }
        override fun showEllipse(pinIndex: Int) = Unit
        override fun showFilledPins(pinValue: Int) = Unit
        override fun setForgottenPinUrl(url: String) { calls.add("url $url") }
        override fun showErrorCard() { calls.add("error card") }
        override fun shakePinViews() { calls.add("shake") }
        override fun resetAfterDelay(delay: Long) { calls.add("reset in $delay") }
        override fun closeScreen() = Unit
        override fun openUrl(url: String) = Unit
        override fun cancelDelayedReset() { calls.add("cancel reset") }
    }

    private val presenter = ParentalPinPresenter(
        view,
        ParentalPinUseCaseImpl(object : ParentalPinRepository {
            override fun validatePin(pinString: String): Single<Boolean> {
                checked.add(pinString)
                // Only the exact string 1234 is valid. Any other PIN, such as 0000, yields false.
                return Single.just(pinString == "1234")
            }
        }),
        object : ConfigUseCase {
            override fun get(): Single<String> = Single.just("https://pin.example/forgotten")
        },
        DisposableWrapperImpl()
    )

    /**
     * Enters the digits one call at a time. The 250 ms advance then releases whatever the
     * presenter scheduled on the clock, such as hiding the last digit and validating the PIN.
     */
    private fun enter(pin: String) {
        pin.forEach { presenter.onDigitEntered(it.toString()) }
        clock.advanceTimeBy(250, TimeUnit.MILLISECONDS)
    }

    @Test
    fun theRightPinIsValidatedOnceTheFourthDigitHides() {
        // The url entry comes after the four digit entries, so the config answer reaches the view
        // only when enter advances the shared clock.
        presenter.fetchForgottenPinUrl()
        enter("1234")

        assertEquals(listOf("1234"), checked)
        // The view receives the forgotten-PIN address without its scheme, and valid follows it.
        assertEquals(listOf("digit 0", "digit 1", "digit 2", "digit 3", "url pin.example/forgotten", "valid"), calls)
    }

    @Test
    fun aWrongPinShowsTheErrorCardAndDeleteClearsTheWholePin() {
        enter("0000")
        // A wrong PIN gives shake, then the error card, then a reset scheduled 2000 ms ahead. None
        // of these calls clears a digit.
        assertEquals(listOf("digit 0", "digit 1", "digit 2", "digit 3", "shake", "error card", "reset in 2000"), calls)

        calls.clear()
        // After the error, one delete resets the whole PIN and cancels the pending delayed reset,
        // leaving an empty PIN.
        presenter.onDelete()

        assertEquals(listOf("reset", "cancel reset"), calls)
        assertEquals("", presenter.getPin())

        calls.clear()
        // With no preceding error, delete clears only the last digit, index 1, which leaves "1".
        enter("12")
        presenter.onDelete()
        assertEquals(listOf("digit 0", "digit 1", "clear 1"), calls)
        assertEquals("1", presenter.getPin())
    }

    @Test
    fun deletingTheFourthDigitBeforeItHidesSendsNoPinForValidation() {
        "1234".forEach { presenter.onDigitEntered(it.toString()) }
        // Deleting before the 250 ms delay passes removes the fourth digit. When the clock then
        // advances, there is no four-digit PIN left to validate.
        presenter.onDelete()
        clock.advanceTimeBy(250, TimeUnit.MILLISECONDS)

        assertEquals(emptyList<String>(), checked)
        assertEquals("123", presenter.getPin())
    }
}
