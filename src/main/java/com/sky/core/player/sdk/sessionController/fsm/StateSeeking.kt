/*
 * Handles player events during a seek. Activation reports SEEKING, and each event moves on to its
 * matching state, saving a bookmark and passing false to keepScreenStatusLambda where playback
 * halts. A retry during a seek is reported as REBUFFERING to listeners and the add-on manager
 * before entering StateRetrying.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.sessionController.SessionStatus

internal class StateSeeking(val stateMachine: StateMachine) : State {

    override fun becomeActive() {
        stateMachine.notify(SessionStatus.SEEKING,)
    }

    override fun playbackPosition() = stateMachine.timelineCurrentPosition()

    override fun playerPlaying() {
        stateMachine.setMidstreamBookmark()
        stateMachine.stopTimer()
        // Unlike StateRebuffering, resuming from a seek does not call
        // addonManagerNativePlayerWillPlay.
        stateMachine.transitionTo(StatePlaying(stateMachine))
    }

    override fun playerPaused() {
        stateMachine.setMidstreamBookmark()
        stateMachine.stopTimer()
        stateMachine.addonManagerNativePlayerWillPause()
        stateMachine.keepScreenStatusLambda(false)
        stateMachine.transitionTo(StatePaused(stateMachine))
    }

    override fun playerErrored(e: SessionError) {
        stateMachine.setErrorBookmark()
        stateMachine.transitionTo(StateErrored(stateMachine, e))
    }

    override fun playerExternalDisplayPresent(e: SessionError) {
        playerErrored(e)
    }

    override fun playerFinished() {
        // A finish during a seek saves a midstream bookmark, whereas a stop saves an end-of-stream
        // one.
        stateMachine.setMidstreamBookmark()
        stateMachine.stopTimer()
        stateMachine.keepScreenStatusLambda(false)
        stateMachine.transitionTo(StateFinished(stateMachine))
    }

    override fun playerStopped() {
        stateMachine.setEndOfStreamBookmark()
        stateMachine.keepScreenStatusLambda(false)
        stateMachine.transitionTo(StateKilled(stateMachine))
    }

    override fun playerRebuffering() {
        // Rebuffering reached from a seek moves straight on without touching the timer.
        stateMachine.transitionTo(StateRebuffering(stateMachine))
    }

    override fun playerSeeking() {
        // no action required
    }

    override fun playerRetrying() {
        // StateRetrying's becomeActive only sets isRetrying, so REBUFFERING is reported here.
        stateMachine.notify(SessionStatus.REBUFFERING,)
        stateMachine.addonManagerNativePlayerIsBuffering()
        stateMachine.transitionTo(StateRetrying(stateMachine))
    }
}
