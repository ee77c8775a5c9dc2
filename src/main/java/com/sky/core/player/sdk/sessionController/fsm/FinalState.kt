/*
 * Base for terminal session states. Every event handler except becomeActive goes to logException
 * with no exception, so StateActions builds an IllegalStateTransitionException from the stack and
 * then drops it. becomeActive uses the shared maybeThrow path instead, which hands its exception
 * back to logException.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError

sealed class FinalState: State {
    override fun addonManagerInit() = logException()

    override fun becomeActive() = State.StateActions.becomeActive(this)

    override fun fetchingAds() = logException()

    override fun activatingDRM() = logException()

    override fun makingPlayoutRequest() = logException()

    override fun playerErrored(e: SessionError) = logException()

    override fun playerExternalDisplayPresent(e: SessionError) = logException()

    override fun playerStopped() = logException()

    override fun playerInitializing() = logException()

    override fun playerLoading() = logException()

    override fun waitingForUserInput() = logException()

    override fun playerSeeking() = logException()

    override fun playerRebuffering() = logException()

    override fun playerFinished() = logException()

    override fun playerPlaying() = logException()

    override fun playerPaused() = logException()

    override fun playerRetrying() = logException()

    /**
     * When e is null, the shared helper builds an exception from the call stack and discards it. A
     * non-null e is ignored apart from reading the name.
     */
    override fun logException(e: IllegalStateTransitionException?) = State.StateActions.logException(this, e)

    override fun playbackPosition() = State.StateActions.playbackPosition(this)

    override fun name() = State.StateActions.name(this)
}
