/*
 * Handles player events while the session is paused. Most handlers run side effects on the shared
 * StateMachine (bookmarks, the timer, addon notifications, the keep-screen flag) and then call
 * transitionTo with a new state built on that same machine. becomeActive reports PAUSED.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.sessionController.SessionStatus

class StatePaused(
    val stateMachine: StateMachine,
) : State {
    override fun playerPlaying() {
        stateMachine.apply {
            // Resuming saves a midstream bookmark and stops the timer before telling addons that
            // playback will start.
            setMidstreamBookmark()
            stopTimer()
            addonManagerNativePlayerWillPlay()
            keepScreenStatusLambda(true)
            transitionTo(StatePlaying(this))
        }
    }

    override fun playerPaused() = Unit // Do nothing, already in PAUSED state.

    override fun playerErrored(playerError: SessionError) {
        stateMachine.apply {
            setErrorBookmark()
            keepScreenStatusLambda(true)
            transitionTo(StateErrored(this, playerError))
        }
    }

    override fun playerRetrying() {
        stateMachine.apply {
            // A retry sends REBUFFERING straight away. A plain rebuffer starts the timer instead
            // and sends no status here.
            notify(SessionStatus.REBUFFERING)
            addonManagerNativePlayerIsBuffering()
            keepScreenStatusLambda(true)
            transitionTo(StateRetrying(this))
        }
    }

    override fun playerRebuffering() {
        stateMachine.apply {
            startTimer()
            addonManagerNativePlayerIsBuffering()
            keepScreenStatusLambda(true)
            transitionTo(StateRebuffering(this))
        }
    }

    override fun playerStopped() {
        stateMachine.apply {
            setEndOfStreamBookmark()
            // Only the stop path passes false to keepScreenStatusLambda. Every other transition
            // out of pause passes true.
            keepScreenStatusLambda(false)
            transitionTo(StateKilled(this))
        }
    }

    override fun playerExternalDisplayPresent(playerError: SessionError) {
        // An external display is treated as an error, so it sets the error bookmark and moves to
        // StateErrored.
        playerErrored(playerError)
    }

    override fun playerSeeking() {
        stateMachine.apply {
            keepScreenStatusLambda(true)
            transitionTo(StateSeeking(this))
        }
    }

    override fun playbackPosition(): Int = stateMachine.timelineCurrentPosition()

    override fun becomeActive() {
        stateMachine.notify(SessionStatus.PAUSED)
    }
}
