/*
 * A final killed state that notifies KILLED when it becomes active and reports the timeline
 * position.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.sessionController.SessionStatus

class StateKilled(
    val stateMachine: StateMachine
) : FinalState() {
    override fun playbackPosition(): Int {
        return stateMachine.timelineCurrentPosition()
    }

    override fun becomeActive() {
        stateMachine.notify(SessionStatus.KILLED)
    }

    /**
     * Even after a kill, an external display moves the session to StateErrored with the screen
     * kept on.
     */
    override fun playerExternalDisplayPresent(playerError: SessionError) {
        stateMachine.apply {
            keepScreenStatusLambda(true)
            transitionTo(StateErrored(this, playerError))
        }
    }
}
