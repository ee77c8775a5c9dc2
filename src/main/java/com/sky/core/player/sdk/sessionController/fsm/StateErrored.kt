/*
 * A final error state: becoming active notifies ERRORED with the stored SessionError as payload,
 * and position queries read the machine's current timeline position.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.sessionController.SessionStatus

class StateErrored(
    val stateMachine: StateMachine,
    val error: SessionError
) : FinalState() {
    override fun playbackPosition(): Int {
        return stateMachine.timelineCurrentPosition()
    }

    override fun becomeActive() {
        stateMachine.notify(
            status = SessionStatus.ERRORED,
            payload = error
        )
    }
}
