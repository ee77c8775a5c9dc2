/*
 * Callback that reports an OvpException to the state machine's current state as a player error.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.exception.OvpException

// Callback lambda for heartbeat errors
internal class HeartbeatErrorCallback(
    private val owner: SessionControllerImpl
) : () -> Unit {
    override fun invoke() {
        // The current state is read when the callback fires, so the error goes to whichever state
        // is active then.
        owner.machine.currentState.playerErrored(
            OvpException(
                vendor = "HEC"
            )
        )
    }
}
