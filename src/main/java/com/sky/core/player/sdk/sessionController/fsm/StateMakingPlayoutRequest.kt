/*
 * Covers the stage while the playout request is outstanding. On entry it only sets
 * sessionStateCode to OVP. Every exit records the OVP Responded milestone first, then the next
 * stage's Requesting or Paused milestone if that stage has one, and then transitions. The next
 * stage may be PIN entry, DRM activation, ad fetching, an error or a stop.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.common.SessionStateCode
import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.MonitoringEventType
import com.sky.core.player.sdk.log.RequestEventType

class StateMakingPlayoutRequest(val stateMachine: StateMachine) : State {

    /**
     * Entry sends no SessionStatus notification, unlike the loading states.
     */
    override fun becomeActive() {
        stateMachine.sessionStateCode = SessionStateCode.OVP
    }

    // Position is not available in this state
    override fun playbackPosition(): Int? = null

    /**
     * Waiting for a PIN also records a Monitoring Paused milestone, because startup now waits on
     * the user.
     */
    override fun waitingForUserInput() {
        stateMachine.startupMilestone(Event.OVP(RequestEventType.Responded))
        stateMachine.startupMilestone(Event.Monitoring(MonitoringEventType.Paused))
        stateMachine.transitionTo(StateWaitingForPIN(stateMachine))
    }

    override fun activatingDRM() {
        stateMachine.startupMilestone(Event.OVP(RequestEventType.Responded))
        stateMachine.startupMilestone(Event.DRM(RequestEventType.Requesting))
        stateMachine.transitionTo(StateActivatingDRM(stateMachine))
    }

    override fun fetchingAds() {
        stateMachine.startupMilestone(Event.OVP(RequestEventType.Responded))
        stateMachine.startupMilestone(Event.Freewheel(RequestEventType.Requesting))
        stateMachine.transitionTo(StateFetchingAds(stateMachine))
    }

    /**
     * Errors and stops still close the request as Responded, so each exit shown here records that
     * milestone.
     */
    override fun playerErrored(playerError: SessionError) {
        stateMachine.startupMilestone(Event.OVP(RequestEventType.Responded))
        stateMachine.transitionTo(StateErrored(stateMachine, playerError))
    }

    /**
     * Unlike the loading states, stopping here does not call stopTimer.
     */
    override fun playerStopped() {
        stateMachine.startupMilestone(Event.OVP(RequestEventType.Responded))
        stateMachine.keepScreenStatusLambda(false)
        stateMachine.transitionTo(StateKilled(stateMachine))
    }

    // An external display is handled as a playback error
    override fun playerExternalDisplayPresent(playerError: SessionError) {
        playerErrored(playerError)
    }
}
