/*
 * Defines the event interface of the session state machine. Each event method defaults to a
 * StateActions helper, and concrete states override only the events they accept. The default
 * helpers go through maybeThrow, which builds an IllegalStateTransitionException naming the
 * calling class and method. Because THROW is false, that exception is passed to the state's
 * logException instead of being thrown. StateActions.name supplies the runtime class's simple
 * name, which the log tags use.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError

/*
    Definitions for session controller states.
    An event that is not valid in the current state is reported as an illegal state transition.
 */
sealed interface State {
    /**
     * Unless a state overrides it, this returns Int.MIN_VALUE, never null.
     */
    fun playbackPosition(): Int? = StateActions.playbackPosition(this)
    fun addonManagerInit() = StateActions.addonManagerInit(this)
    fun becomeActive() = StateActions.becomeActive(this)
    fun fetchingAds() = StateActions.fetchingAds(this)
    fun activatingDRM() = StateActions.activatingDRM(this)
    fun makingPlayoutRequest() = StateActions.makingPlayoutRequest(this)
    fun playerErrored(e: SessionError) = StateActions.playerErrored(this, e)
    fun playerExternalDisplayPresent(e: SessionError) = StateActions.playerExternalDisplayPresent(this, e)
    fun playerStopped() = StateActions.playerStopped(this)
    fun playerInitializing() = StateActions.playerInitializing(this)
    fun playerLoading() = StateActions.playerLoading(this)
    fun waitingForUserInput() = StateActions.waitingForUserInput(this)
    fun playerSeeking() = StateActions.playerSeeking(this)
    fun playerRebuffering() = StateActions.playerRebuffering(this)
    fun playerFinished() = StateActions.playerFinished(this)
    fun playerPlaying() = StateActions.playerPlaying(this)
    fun playerPaused() = StateActions.playerPaused(this)
    fun playerRetrying() = StateActions.playerRetrying(this)
    fun logException(e: IllegalStateTransitionException? = null) = StateActions.logException(this, e)
    fun name(): String = StateActions.name(this)

    companion object StateLogHelper {
        // A compile-time switch: while it is false, maybeThrow never throws and every rejected
        // event only reaches logException.
        private const val THROW = false
        // Builds a tag such as StateMachine(StateActivatingDRM) from name(), so a state that
        // overrides name changes its tag.
        internal fun State.getLogTag() = "StateMachine(" + this.name() + ")"
    }

    object StateActions {
        /**
         * Int.MIN_VALUE marks a state with no known position. The return type allows null, but
         * this default never returns it.
         */
        fun playbackPosition(state: State): Int? = Int.MIN_VALUE
        fun addonManagerInit(state: State) = maybeThrow(state)

        fun becomeActive(state: State) = maybeThrow(state)
        fun fetchingAds(state: State) = maybeThrow(state)
        /**
         * Passing rateLimit as true blocks the throw even if THROW were true, so activatingDRM in
         * a wrong state is always only logged.
         */
        fun activatingDRM(state: State) = maybeThrow(state, true)
        fun makingPlayoutRequest(state: State) = maybeThrow(state)
        fun playerErrored(state: State, e: SessionError) = maybeThrow(state)
        fun playerExternalDisplayPresent(state: State, e: SessionError) =  maybeThrow(state)
        fun playerStopped(state: State) = maybeThrow(state)
        fun playerInitializing(state: State) = maybeThrow(state)
        fun playerLoading(state: State) = maybeThrow(state)
        fun waitingForUserInput(state: State) = maybeThrow(state)
        fun playerSeeking(state: State) = maybeThrow(state)
        fun playerRebuffering(state: State) = maybeThrow(state)
        fun playerFinished(state: State) = maybeThrow(state)
        fun playerPlaying(state: State) = maybeThrow(state)
        fun playerPaused(state: State) = maybeThrow(state)
        fun playerRetrying(state: State) = maybeThrow(state)
        /**
         * An exception is built only when none is passed in. The name and any built exception are
         * discarded here.
         */
        fun logException(state: State, e: IllegalStateTransitionException? = null) {
            state.name()
            if (e == null) getException(state)
        }
        fun name(state: State): String = state.javaClass.simpleName

        // Names the state class and the event method of the caller three frames up.
        private fun getException(state: State) = Exception().stackTrace[3].let { stackTraceElement -> IllegalStateTransitionException(stackTraceElement.className.replace("com.sky.core.player.sdk.sessionController.fsm.", ""), stackTraceElement.methodName) }

        /**
         * Builds the exception in every case and throws only when THROW is on and rateLimit is
         * off. Otherwise it passes the exception to state.logException, and because that argument
         * is non-null, no second exception is built.
         */
        private fun maybeThrow(state: State, rateLimit: Boolean = false) =
            getException(state).let { ex -> if (THROW && !rateLimit) {
                throw ex
            } else {
                state.logException(ex)
            }
            }
    }
}
