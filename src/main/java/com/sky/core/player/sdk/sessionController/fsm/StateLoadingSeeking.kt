/*
 * Handles player callbacks for a seek made while still loading, and reports SEEKING on entry. Most
 * callbacks match StateLoading, but none records startup milestones or starts periodic
 * bookmarking. This file has no playerSeeking or playbackPosition override.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.sessionController.SessionStatus

class StateLoadingSeeking(val stateMachine: StateMachine) : State {

    override fun becomeActive() {
        stateMachine.notify(SessionStatus.SEEKING)
    }

    /**
     * Here the midstream bookmark is set before the timer stops, which is the reverse of the order
     * in StateLoading, and no startup milestones are recorded.
     */
    override fun playerPlaying() {
        stateMachine.setMidstreamBookmark()
        stateMachine.stopTimer()
        stateMachine.addonManagerNativePlayerWillPlay()
        stateMachine.transitionTo(StatePlaying(stateMachine))

    }

    override fun playerRebuffering() {
        stateMachine.transitionTo(StateRebuffering(stateMachine))
    }

    /**
     * The retry handling is the same as in StateLoading: notify REBUFFERING and signal buffering
     * to the addon manager, then move to StateRetrying.
     */
    override fun playerRetrying() {
        stateMachine.notify(SessionStatus.REBUFFERING)
        stateMachine.addonManagerNativePlayerIsBuffering()
        stateMachine.transitionTo(StateRetrying(stateMachine))
    }

    override fun playerErrored(playerError: SessionError) {
        stateMachine.stopTimer()
        stateMachine.transitionTo(StateErrored(stateMachine, playerError))
    }

    override fun playerFinished() {
        stateMachine.stopTimer()
        stateMachine.keepScreenStatusLambda(false)
        stateMachine.transitionTo(StateFinished(stateMachine))
    }

    override fun playerStopped() {
        stateMachine.stopTimer()
        stateMachine.keepScreenStatusLambda(false)
        stateMachine.transitionTo(StateKilled(stateMachine))
    }

    // An external display is handled as a playback error
    override fun playerExternalDisplayPresent(playerError: SessionError) {
        playerErrored(playerError)
    }

    /**
     * Pausing here skips initPeriodicBookmarkingIfNeeded, which StateLoading calls on the same
     * event.
     */
    override fun playerPaused() {
        stateMachine.stopTimer()
        stateMachine.addonManagerNativePlayerWillPause()
        stateMachine.keepScreenStatusLambda(false)
        stateMachine.transitionTo(StatePaused(stateMachine))
    }
}
