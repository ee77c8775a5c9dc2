/*
 * Handles player events during playback. Each transition does its side effects on the shared
 * StateMachine first and then passes that machine to the next state through transitionTo.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.sessionController.SessionStatus

/**
 * State used when the content is playing.
 */
class StatePlaying(
    val stateMachine: StateMachine
) : State {

    override fun playerPlaying() = Unit // do nothing, already playing

    override fun playerPaused() {
        stateMachine.apply {
            // Pausing and finishing both save a midstream bookmark and clear the keep-screen flag.
            setMidstreamBookmark()
            addonManagerNativePlayerWillPause()
            keepScreenStatusLambda(false)
            transitionTo(StatePaused(this))
        }
    }

    override fun playerFinished() {
        stateMachine.apply {
            setMidstreamBookmark()
            keepScreenStatusLambda(false)
            transitionTo(StateFinished(this))
        }
    }

    override fun playerErrored(playerError: SessionError) {
        stateMachine.apply {
            // The error, retry, rebuffer and seek transitions leave keepScreenStatusLambda
            // untouched here, whereas StatePaused sets it to true on those paths.
            setErrorBookmark()
            transitionTo(StateErrored(this, playerError))
        }
    }

    override fun playerRetrying() {
        stateMachine.apply {
            notify(SessionStatus.REBUFFERING)
            addonManagerNativePlayerIsBuffering()
            transitionTo(StateRetrying(this))
        }
    }

    override fun playerRebuffering() {
        stateMachine.apply {
            startTimer()
            addonManagerNativePlayerIsBuffering()
            transitionTo(StateRebuffering(this))
        }
    }

    override fun playerStopped() {
        stateMachine.apply {
            setEndOfStreamBookmark()
            keepScreenStatusLambda(false)
            transitionTo(StateKilled(this))
        }
    }

    override fun playerSeeking() {
        stateMachine.apply {
            // Seeking from playback starts the timer and signals buffering. StatePaused skips both
            // when it seeks.
            startTimer()
            addonManagerNativePlayerIsBuffering()
            transitionTo(StateSeeking(this))
        }
    }

    override fun playerExternalDisplayPresent(playerError: SessionError) {
        playerErrored(playerError)
    }

    override fun playbackPosition(): Int = stateMachine.timelineCurrentPosition()

    override fun becomeActive() {
        stateMachine.notify(SessionStatus.PLAYING)
        // Reaching playback records that the playing state was entered and clears isRetrying, in
        // addition to the PLAYING notification.
        stateMachine.enteredPlayingState = true
        stateMachine.isRetrying = false
    }
}
