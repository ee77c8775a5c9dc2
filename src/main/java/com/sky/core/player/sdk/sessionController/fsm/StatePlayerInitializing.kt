/*
 * Handles the player-engine startup phase. becomeActive sets the session state code. Loading
 * starts the timer, tells addons the player is buffering and records a Loading startup milestone
 * before moving to StateLoading.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.common.SessionStateCode
import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.PlayerEngineEventType

class StatePlayerInitializing(
    val stateMachine: StateMachine,
) : State {

    override fun playerLoading() {
        stateMachine.apply {
            startTimer()
            addonManagerNativePlayerIsBuffering()
            startupMilestone(Event.PEI(PlayerEngineEventType.Loading))
            transitionTo(StateLoading(this))
        }
    }

    override fun playerExternalDisplayPresent(playerError: SessionError) {
        playerErrored(playerError)
    }

    override fun becomeActive() {
        stateMachine.sessionStateCode = SessionStateCode.PlayerEngineItem
    }

    override fun playerErrored(playerError: SessionError) {
        stateMachine.apply {
            // Errors here move straight to StateErrored without setting a bookmark, unlike the
            // paused and playing states.
            transitionTo(StateErrored(this, playerError))
        }
    }
}
