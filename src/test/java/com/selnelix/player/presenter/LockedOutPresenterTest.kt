package com.selnelix.player.presenter

import com.selnelix.callbacks.ConfigStore
import com.selnelix.domain.ottcertificate.usecase.OttCertificateUseCaseImpl
import com.selnelix.parentalpin2.ParentalPinPlaybackGate
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test

/** The locked-out PIN prompt asks the PIN lock gate and either lets playback on or shows the PIN again. */
class LockedOutPresenterTest {

    private val shown = mutableListOf<String>()

    private val view = object : PinPromptContract.PinPromptView {
        override fun showPin(pin: String, shouldLock: Boolean) { shown.add("pin $pin linear=$shouldLock") }
        override fun onPinAccepted() { shown.add("accepted") }
    }

    /** The presenter as the player's component factory builds it, over a PIN store that reports [locked]. */
    private fun presenter(locked: Boolean) = LockedOutPresenter(
        OttCertificateUseCaseImpl(ParentalPinPlaybackGate(ConfigStore { it.onLockStatusChanged(locked) })),
        view, Schedulers.trampoline(), Schedulers.trampoline()
    )

    @Test
    fun aLockedPinLetsPlaybackOnAndAnOpenOneAsksAgainFlaggedByStream() {
        presenter(locked = true).onPinEntered("15")

        val open = presenter(locked = false)
        open.onPinEntered("15")
        open.onPinChanged("18")

        assertEquals(listOf("accepted", "pin 15 linear=true", "pin 18 linear=false"), shown)
    }
}
