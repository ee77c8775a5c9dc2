/*
 * Handles the session while DRM activation is in progress. Leaving by fetching ads, player
 * initialization, an error or a retry first records the DRM Responded milestone on the shared
 * StateMachine, then calls transitionTo with the next state. Other events fall back to the default
 * illegal-transition handling. For example, fetchingAds records DRM Responded, then Freewheel
 * Requesting, then enters StateFetchingAds.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.PlayerEngineEventType
import com.sky.core.player.sdk.log.RequestEventType

class StateActivatingDRM(val stateMachine: StateMachine): State {
    override fun addonManagerInit() = State.StateActions.addonManagerInit(this)
    /**
     * The empty body makes becomeActive a no-op in this state rather than an illegal transition.
     */
    override fun becomeActive() {}

    /**
     * The also chain keeps the order DRM Responded, Freewheel Requesting, then the transition. The
     * returned value is the result of the first startupMilestone call.
     */
    override fun fetchingAds() = stateMachine.startupMilestone(Event.DRM(RequestEventType.Responded)).also { stateMachine.startupMilestone(Event.Freewheel(RequestEventType.Requesting)) }.also { stateMachine.transitionTo(StateFetchingAds(stateMachine)) }

    /**
     * A repeated activatingDRM is rate-limited in StateActions, so it is only logged.
     */
    override fun activatingDRM() = State.StateActions.activatingDRM(this)

    override fun makingPlayoutRequest() = State.StateActions.makingPlayoutRequest(this)

    /**
     * DRM Responded is still recorded when activation ends in an error, and the SessionError is
     * handed on to StateErrored.
     */
    override fun playerErrored(e: SessionError) = stateMachine.startupMilestone(Event.DRM(RequestEventType.Responded)).also { stateMachine.transitionTo(StateErrored(stateMachine, e)) }

    override fun playerExternalDisplayPresent(e: SessionError) = State.StateActions.playerExternalDisplayPresent(this, e)

    override fun playerStopped() = State.StateActions.playerStopped(this)

    /**
     * Records DRM Responded and then PEI Created before entering StatePlayerInitializing.
     */
    override fun playerInitializing() = stateMachine.startupMilestone(Event.DRM(RequestEventType.Responded)).also { stateMachine.startupMilestone(Event.PEI(PlayerEngineEventType.Created)) }.also { stateMachine.transitionTo(StatePlayerInitializing(stateMachine)) }

    override fun playerLoading() = State.StateActions.playerLoading(this)

    override fun waitingForUserInput() = State.StateActions.waitingForUserInput(this)

    override fun playerSeeking() = State.StateActions.playerSeeking(this)

    override fun playerRebuffering() = State.StateActions.playerRebuffering(this)

    override fun playerFinished() = State.StateActions.playerFinished(this)

    override fun playerPlaying() = State.StateActions.playerPlaying(this)

    override fun playerPaused() = State.StateActions.playerPaused(this)

    /**
     * A retry also closes this phase with DRM Responded before switching to StateRetrying.
     */
    override fun playerRetrying() = stateMachine.startupMilestone(Event.DRM(RequestEventType.Responded)).also { stateMachine.transitionTo(StateRetrying(stateMachine)) }

    override fun logException(e: IllegalStateTransitionException?) = State.StateActions.logException(this, e)

    override fun name() = State.StateActions.name(this)
}
