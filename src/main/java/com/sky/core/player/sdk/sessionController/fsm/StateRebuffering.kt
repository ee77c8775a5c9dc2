/*
 * Handles player events while playback is rebuffering. On activation it reports REBUFFERING. Most
 * events then set a bookmark where one applies, stop the timer and move control on through
 * transitionTo.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.sessionController.SessionStatus

internal class StateRebuffering(val stateMachine: StateMachine) : State {

    override fun becomeActive() {
        stateMachine.notify(SessionStatus.REBUFFERING)
    }

    /**
     * The position comes from the timeline while rebuffering, whereas StateRetrying reports null.
     */
    override fun playbackPosition(): Int? = stateMachine.timelineCurrentPosition()

    override fun playerPlaying() {
        stateMachine.setMidstreamBookmark()
        stateMachine.stopTimer()
        stateMachine.addonManagerNativePlayerWillPlay()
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
        stateMachine.stopTimer()
        stateMachine.setErrorBookmark()
        stateMachine.transitionTo(StateErrored(stateMachine, e))
    }

    override fun playerExternalDisplayPresent(e: SessionError) {
        // An external display is handled as an error, with the same timer stop, error bookmark and
        // move to StateErrored.
        playerErrored(e)
    }

    override fun playerFinished() {
        stateMachine.stopTimer()
        stateMachine.keepScreenStatusLambda(false)
        stateMachine.transitionTo(StateFinished(stateMachine))
    }

    override fun playerStopped() {
        stateMachine.stopTimer()
        // Stopping saves an end-of-stream bookmark rather than the midstream one used for play and
        // pause.
        stateMachine.setEndOfStreamBookmark()
        stateMachine.keepScreenStatusLambda(false)
        stateMachine.transitionTo(StateKilled(stateMachine))
    }

    override fun playerRebuffering() {
        // no action required
    }

    override fun playerSeeking() {
        // The timer is left running on entering StateSeeking.
        stateMachine.transitionTo(StateSeeking(stateMachine))
    }

    override fun playerRetrying() {
        stateMachine.stopTimer()
        stateMachine.transitionTo(StateRetrying(stateMachine))
    }
}
