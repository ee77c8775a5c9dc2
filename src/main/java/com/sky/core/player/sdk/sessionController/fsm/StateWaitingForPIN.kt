/*
 * Reacts to events while the session waits for PIN input. Entering tells the addon manager it is
 * waiting for user input. Both handled events tell it to stop waiting, record a Monitoring Resumed
 * milestone and then transition.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.MonitoringEventType
import com.sky.core.player.sdk.log.RequestEventType

// Events not overridden here fall back to the default handling in State.
internal class StateWaitingForPIN(val stateMachine: StateMachine) : State {

    override fun becomeActive() {
        stateMachine.addonManagerWaitingForUserInput()
    }

    override fun makingPlayoutRequest() {
        with(stateMachine) {
            // Each playout request made from this state adds one to pinAttempts on the shared
            // stateMachine.
            pinAttempts += 1
            addonManagerStopWaitingForUserInput()
            startupMilestone(Event.Monitoring(MonitoringEventType.Resumed))
            startupMilestone(Event.OVP(RequestEventType.Requesting))
            transitionTo(StateMakingPlayoutRequest(this))
        }
    }

    override fun playerStopped() {
        with(stateMachine) {
            startupMilestone(Event.Monitoring(MonitoringEventType.Resumed))
            addonManagerStopWaitingForUserInput()
            keepScreenStatusLambda(false)
            transitionTo(StateKilled(this))
        }
    }
}
