/*
 * The finished state notifies FINISHED when it becomes active. Errors, stops and seeks can still
 * leave it, and its position is the machine's last known one.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.sessionController.SessionStatus

class StateFinished(val stateMachine: StateMachine) : State {

    override fun playerErrored(playerError: SessionError) {
        stateMachine.apply {
            // Errors and seeks keep the screen on (true); only stopping releases it.
            keepScreenStatusLambda(true)
            transitionTo(StateErrored(this, playerError))
        }
    }

    override fun playerStopped() {
        stateMachine.apply {
            keepScreenStatusLambda(false)
            transitionTo(StateKilled(this))
        }
    }
    override fun playerSeeking() {
        stateMachine.apply {
            keepScreenStatusLambda(true)
            transitionTo(StateSeeking(this))
        }
    }
    override fun playerExternalDisplayPresent(playerError: SessionError) {
        playerErrored(playerError)
    }
    override fun becomeActive() { stateMachine.notify(SessionStatus.FINISHED) }
    /**
     * Null when no position was recorded; otherwise toInt narrows the stored value.
     */
    override fun playbackPosition(): Int? = stateMachine.lastKnownPlaybackPosition?.toInt()
}
