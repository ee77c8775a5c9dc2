/*
 * Reacts to session events while waiting for content. Entering the state announces
 * WAITING_FOR_CONTENT. Each handled event runs its side effects on the shared stateMachine and
 * calls transitionTo last. keepScreenStatusLambda gets true on the way to addon init, loading or
 * error, and false only when the player stops and the session moves to StateKilled.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.AddonEventType
import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.sessionController.SessionStatus

// Events not overridden here fall back to the default handling in State.
internal class StateWaitingForContent(val stateMachine: StateMachine) : State {

    override fun becomeActive() {
        stateMachine.notify(SessionStatus.WAITING_FOR_CONTENT)
    }

    override fun addonManagerInit() {
        with(stateMachine) {
            startupMilestone(Event.Addon(AddonEventType.Loading))
            keepScreenStatusLambda(true)
            transitionTo(StateAddonManagerInit(this))
        }
    }

    override fun playerLoading() {
        with(stateMachine) {
            startTimer()
            // Loading starts the timer and reports buffering to the addon manager before entering
            // StateLoading.
            addonManagerNativePlayerIsBuffering()
            keepScreenStatusLambda(true)
            transitionTo(StateLoading(this))
        }
    }

    override fun playerErrored(playerError: SessionError) {
        with(stateMachine) {
            keepScreenStatusLambda(true)
            transitionTo(StateErrored(this, playerError))
        }
    }

    override fun playerExternalDisplayPresent(playerError: SessionError) {
        // An external display is handled exactly like a player error, so the same SessionError
        // reaches StateErrored.
        playerErrored(playerError)
    }

    override fun playerStopped() {
        with(stateMachine) {
            keepScreenStatusLambda(false)
            transitionTo(StateKilled(this))
        }
    }

    /**
     * No playback position exists in this state, so callers always get null.
     */
    override fun playbackPosition(): Int? = null
}
