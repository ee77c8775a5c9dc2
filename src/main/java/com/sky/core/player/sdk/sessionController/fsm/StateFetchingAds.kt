/*
 * Waits for ad fetching to finish. When the player starts initialising, it records the ad
 * response, advertising-ready and engine-created milestones in that order, then moves on.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.PlayerEngineEventType
import com.sky.core.player.sdk.log.RequestEventType
import com.sky.core.player.sdk.log.SessionEventType

class StateFetchingAds(val machine: StateMachine) : State {

    override fun playerInitializing() {
        machine.apply {
            startupMilestone(Event.Freewheel(RequestEventType.Responded))
            startupMilestone(Event.Session(SessionEventType.AdvertisingReady))
            startupMilestone(Event.PEI(PlayerEngineEventType.Created))
            transitionTo(StatePlayerInitializing(this))
        }
    }

    override fun playerStopped() {
        machine.apply {
            // Stopping also closes out the ad request milestone before the screen is released and
            // the session is killed.
            startupMilestone(Event.Freewheel(RequestEventType.Responded))
            keepScreenStatusLambda(false)
            transitionTo(StateKilled(this))
        }
    }
    override fun becomeActive() { }
}
