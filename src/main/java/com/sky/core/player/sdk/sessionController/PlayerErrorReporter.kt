/*
 * Rewrites a player error's code through the controller's formatter and passes the copy to the
 * state machine's current state.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.exception.OvpException

class PlayerErrorReporter(
    private val error: OvpException,
    private val impl: SessionControllerImpl,
) : () -> Unit {

    override fun invoke() {
        val code = error.errorCode
        error.copy(errorCode = impl.getFormattedErrorCode(code))
            .let { error ->
                impl.machine.currentState.playerErrored(error)
            }
    }
}
