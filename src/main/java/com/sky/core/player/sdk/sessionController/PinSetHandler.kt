/*
 * Exposes onPinSet as a function value, passing the PIN and flag through unchanged.
 */
package com.sky.core.player.sdk.sessionController

/**
 * Invokes [SessionControllerImpl.onPinSet].
 */
internal class PinSetHandler(private val receiver: SessionControllerImpl) : (String, Boolean) -> Unit {

    override fun invoke(pin: String, flag: Boolean) {
        receiver.onPinSet(pin, flag)
    }
}
