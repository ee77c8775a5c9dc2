/*
 * Passes a successful precursor response's playout data to the session listener; returns null
 * without a listener and Unit after delivery.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse

internal class PlayoutReceivedAction(
    private val controller: SessionControllerImpl,
    private val response: PrecursorSessionResponse
) : () -> Unit? {

    override fun invoke(): Unit? {
        val listener = controller.sessionListener ?: return null
        // A non-Success response throws ClassCastException here.
        val playoutResponse = (response as PrecursorSessionResponse.Success).playoutResponse
        listener.onPlayoutDataReceived(playoutResponse)
        return Unit
    }
}
