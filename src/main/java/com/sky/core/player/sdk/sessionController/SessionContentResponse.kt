package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.PinErrorCode

/**
 * Represents the response from the session content request to the OVP
 */
sealed class SessionContentResponse {
    /**
     * A success in retrieving the playout details from the OVP
     * @param playoutResponse The [PlayoutResponse] details returned by the OVP
     */
    class Success(val playoutResponse: PlayoutResponse) : SessionContentResponse()

    /**
     * Returned if pin validation failed
     * @param error [PinErrorCode] details
     */
    class WaitingForPin(val error: PinErrorCode, val pinAttempts: Int) : SessionContentResponse()

    /**
     * Failed to retrieve the OVP playout details
     * @param error The [Exception] that occurred when trying to get the OVP playout details
     */
    class Error(val error: Exception) : SessionContentResponse()
}
