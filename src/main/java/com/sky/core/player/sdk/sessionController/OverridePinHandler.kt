/*
 * Wraps onOverridePin as a no-argument function; each call forwards straight to the controller.
 */
package com.sky.core.player.sdk.sessionController

/**
 * Invokes [SessionControllerImpl.onOverridePin].
 */
internal class OverridePinHandler(private val receiver: SessionControllerImpl) : () -> Unit {

    override fun invoke() {
        receiver.onOverridePin()
    }
}
