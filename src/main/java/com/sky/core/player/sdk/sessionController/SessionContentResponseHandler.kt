/*
 * Routes a session content response. The precursor turns a success into a playout response, which
 * goes to the onSuccess callback. A PIN wait or an error is wrapped as a precursor session
 * response and handed to the response dispatcher, which emits it or caches it.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse

class SessionContentResponseHandler(
    private val onSuccess: (PlayoutResponse) -> Unit,
    private val precursor: SessionPrecursorImpl,
    private val isPrefetchSession: Boolean
) : (SessionContentResponse) -> Unit {

    fun handleContentResponse(contentResponse: SessionContentResponse) {
        if (contentResponse is SessionContentResponse.Success) {
            // The prefetch flag goes to the precursor's success handling, and onSuccess receives
            // only what that call returns.
            onSuccess(
                precursor.handleSuccessfulPlayoutResponse(
                    contentResponse, isPrefetchSession
                )
            )

        } else if (contentResponse is SessionContentResponse.WaitingForPin) {
            // The pin attempt count is copied along with the error, so the receiver gets both.
            val value =
                PrecursorSessionResponse.WaitingForPin(
                    contentResponse.error,
                    contentResponse.pinAttempts
                )
            precursor.precursorResponseDispatcher.emitOrCache(
                value
            )
            precursor.tag + "SessionContentResponse.WaitingForPin ${contentResponse.error}"

        } else if (contentResponse is SessionContentResponse.Error) {
            precursor.tag + "SessionContentResponse.Error ${contentResponse.error}"
            val value = PrecursorSessionResponse.Error(contentResponse.error)
            precursor.precursorResponseDispatcher.emitOrCache(
                value
            )
        }
    }

    override fun invoke(p1: SessionContentResponse) {
        handleContentResponse(p1)
    }

}
