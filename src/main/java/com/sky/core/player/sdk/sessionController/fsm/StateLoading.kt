/*
 * Handles player callbacks while playback is loading: on entry it reports LOADING. Each callback
 * runs side effects on the shared StateMachine, then calls transitionTo with a new state object
 * built around that same machine. The callbacks for playing, error, finish, pause and stop call
 * stopTimer before leaving. Rebuffering and seeking move on directly, without stopping the timer.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.PlayerEngineEventType
import com.sky.core.player.sdk.log.SessionEventType
import com.sky.core.player.sdk.sessionController.SessionStatus

class StateLoading(val stateMachine: StateMachine) : State {

    override fun becomeActive() {
        stateMachine.notify(SessionStatus.LOADING)
    }

    // Position is not available in this state
    override fun playbackPosition(): Int? = null

    /**
     * Further loading callbacks keep the session here and send no extra notification.
     */
    override fun playerLoading() {
        // No-op
    }

    /**
     * Reaching playback records two startup milestones in order, engine Loaded and then session
     * Playing, before the timer stops and bookmarking and addon setup run.
     */
    override fun playerPlaying() {
        stateMachine.startupMilestone(Event.PEI(PlayerEngineEventType.Loaded))
        stateMachine.startupMilestone(Event.Session(SessionEventType.Playing))
        stateMachine.stopTimer()
        stateMachine.setMidstreamBookmark()
        stateMachine.initPeriodicBookmarkingIfNeeded()
        stateMachine.addonManagerNativePlayerWillPlay()
        stateMachine.transitionTo(StatePlaying(stateMachine))
    }

    override fun playerRebuffering() {
        stateMachine.transitionTo(StateRebuffering(stateMachine))
    }

    /**
     * Unlike playerRebuffering, the retry path itself notifies REBUFFERING and tells the addon
     * manager about buffering before switching to StateRetrying.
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
        // keepScreenStatusLambda gets false on finish, pause and stop, but not on error,
        // rebuffering or retry.
        stateMachine.keepScreenStatusLambda(false)
        stateMachine.transitionTo(StateFinished(stateMachine))
    }

    override fun playerPaused() {
        stateMachine.stopTimer()
        stateMachine.addonManagerNativePlayerWillPause()
        stateMachine.keepScreenStatusLambda(false)
        // Periodic bookmarking is requested on pause as well as on play, but no midstream bookmark
        // is set on this path.
        stateMachine.initPeriodicBookmarkingIfNeeded()
        stateMachine.transitionTo(StatePaused(stateMachine))
    }

    override fun playerStopped() {
        stateMachine.stopTimer()
        stateMachine.keepScreenStatusLambda(false)
        stateMachine.transitionTo(StateKilled(stateMachine))
    }

    override fun playerSeeking() {
        // A seek during loading moves to StateLoadingSeeking, which reports SEEKING in place of
        // LOADING.
        stateMachine.transitionTo(StateLoadingSeeking(stateMachine))
    }

    // An external display is handled as a playback error
    override fun playerExternalDisplayPresent(playerError: SessionError) {
        playerErrored(playerError)
    }
}
