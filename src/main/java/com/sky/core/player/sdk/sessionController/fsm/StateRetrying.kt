/*
 * Holds the session while the player retries. isRetrying is set on entry and cleared when the
 * retry ends in an error or a stop, while a new playout request restarts the timer and moves on to
 * StateMakingPlayoutRequest.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError

internal class StateRetrying(val stateMachine: StateMachine) : State {

    override fun becomeActive() {
        stateMachine.isRetrying = true
    }

    /**
     * No position is reported while retrying.
     */
    override fun playbackPosition(): Int? = null

    override fun makingPlayoutRequest() {
        stateMachine.startTimer()
        stateMachine.bufferingAfterRetryLambda()
        stateMachine.transitionTo(StateMakingPlayoutRequest(stateMachine))
    }

    override fun playerErrored(e: SessionError) {
        stateMachine.isRetrying = false
        stateMachine.transitionTo(StateErrored(stateMachine, e))
    }

    override fun playerExternalDisplayPresent(e: SessionError) {
        playerErrored(e)
    }

    override fun playerStopped() {
        stateMachine.isRetrying = false
        stateMachine.keepScreenStatusLambda(false)
        stateMachine.transitionTo(StateKilled(stateMachine))
    }
}
