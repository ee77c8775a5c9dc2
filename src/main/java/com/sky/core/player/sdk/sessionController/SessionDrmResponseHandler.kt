/*
 * Reacts to the outcome of DRM activation for the one playout response held since construction. On
 * success, that response and the prefetch flag go to the precursor. An error is wrapped and then
 * emitted or cached through the response dispatcher.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse

class SessionDrmResponseHandler(
    private val precursor: SessionPrecursorImpl,
    private val playoutResponse: PlayoutResponse,
    private val isPrefetchSession: Boolean
) : (SessionDrmResponse) -> Unit {

    fun handleDrmResponse(drmResponse: SessionDrmResponse) {
        // Any other response type falls through both branches and does nothing.
        if (drmResponse is SessionDrmResponse.SessionDrmSuccess) {
            precursor.handleDrmSuccess((playoutResponse), isPrefetchSession)

        } else if (drmResponse is SessionDrmResponse.SessionDrmError) {
            precursor.tag + "SessionDrmResponse.SessionDrmError ${drmResponse.error}"
            val value = PrecursorSessionResponse.Error(drmResponse.error)
            precursor.precursorResponseDispatcher.emitOrCache(
                value
            )
        }
    }

    override fun invoke(p1: SessionDrmResponse) {
        handleDrmResponse(p1)
    }

}
