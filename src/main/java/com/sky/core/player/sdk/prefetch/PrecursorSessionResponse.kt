/*
 * Models each outcome a precursor session can report as a closed set of subclasses, so a `when`
 * over a response can be exhaustive: playout with ad break data, failure, pin request, or state
 * update.
 */
package com.sky.core.player.sdk.prefetch

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.sdk.common.SessionStateCode
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.PinErrorCode
import com.sky.core.player.sdk.sessionController.PrecursorSessionState

sealed class PrecursorSessionResponse {
    data class Success(
        val playoutResponse: PlayoutResponse,
        val adBreakDataHolder: AdBreakData,
    ) : PrecursorSessionResponse()

    data class Error(
        val error: Throwable,
    ) : PrecursorSessionResponse()

    /**
     * Pairs a pin error code with an attempt count; nothing here bounds that count.
     */
    data class WaitingForPin(
        val error: PinErrorCode,
        val pinAttempts: Int,
    ) : PrecursorSessionResponse()

    data class PrecursorSessionStateUpdate(
        val state: PrecursorSessionState,
    ) : PrecursorSessionResponse()

    /**
     * The code is nullable, so consumers must handle an update carrying no code.
     */
    data class SessionStateCodeUpdate(
        val code: SessionStateCode?,
    ) : PrecursorSessionResponse()
}
