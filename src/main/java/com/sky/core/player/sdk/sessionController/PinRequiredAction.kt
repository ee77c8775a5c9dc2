/*
 * Asks the session listener for a PIN, passing the session item, the waiting response's error
 * reason and attempt count, and a completable whose handlers route set, override and cancel back
 * to the controller.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.PinRequiredInfo
import com.sky.core.player.sdk.data.PinResponseCompletable
import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse

internal class PinRequiredAction(
    private val controller: SessionControllerImpl,
    private val pin: PrecursorSessionResponse.WaitingForPin
) : () -> Unit? {

    override fun invoke(): Unit? {
        // The result is null without a listener and Unit once notified.
        val listener = controller.sessionListener ?: return null
        
        listener.onPinRequired(
            controller.sessionItem,
            PinRequiredInfo(
                pin.error.reason,
                pin.pinAttempts
            ),
            PinResponseCompletable(
                PinSetHandler(controller),
                OverridePinHandler(controller),
                controller::onPinCancelled
            )
        )
        return Unit
    }
}
