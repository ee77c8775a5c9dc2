/*
 * Handles player events while the add-on manager initialises. Every transition out of this state
 * first records the add-on Loaded milestone on the shared StateMachine, then moves to the next
 * state.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.AddonEventType
import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.RequestEventType

class StateAddonManagerInit(
    private val stateMachine: StateMachine
) : State {

    override fun makingPlayoutRequest() {
        stateMachine.startupMilestone(Event.Addon(AddonEventType.Loaded))
        stateMachine.startupMilestone(Event.OVP(RequestEventType.Requesting))
        stateMachine.transitionTo(StateMakingPlayoutRequest(stateMachine))
    }

    override fun playerLoading() {
        stateMachine.apply {
            // The timer starts and buffering is reported before the transition, so StateLoading
            // begins with both already done.
            startTimer()
            addonManagerNativePlayerIsBuffering()
            startupMilestone(Event.Addon(AddonEventType.Loaded))
            transitionTo(StateLoading(this))
        }
    }

    override fun playerErrored(playerError: SessionError) {
        stateMachine.apply {
            startupMilestone(Event.Addon(AddonEventType.Loaded))
            transitionTo(StateErrored(this, playerError))
        }
    }

    override fun playerStopped() {
        stateMachine.apply {
            startupMilestone(Event.Addon(AddonEventType.Loaded))
            // The screen is released because the session ends in StateKilled.
            keepScreenStatusLambda(false)
            transitionTo(StateKilled(this))
        }
    }

    override fun playerExternalDisplayPresent(playerError: SessionError) {
        // An external display is treated as an ordinary error, so it also records the Loaded
        // milestone.
        playerErrored(playerError)
    }

    override fun becomeActive() { }

    /**
     * No position is reported while add-ons are still initialising.
     */
    override fun playbackPosition(): Int? = null
}
