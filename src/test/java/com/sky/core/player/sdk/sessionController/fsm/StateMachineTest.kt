/*
 * Builds a StateMachine with a recording SessionEventListener, no buffering timer and no-op
 * lambdas, except one that counts session clears. It puts the machine in its initial state and
 * drives it through machine.currentState. Every event call can replace the current state, so each
 * call reads the property afresh rather than reusing a saved state. It then checks the statuses
 * the listener heard in order, the error that reached playbackError, and that ending in error
 * cleared the session once.
 */
package com.sky.core.player.sdk.sessionController.fsm

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.sky.core.player.sdk.addon.createTestAddonManager
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.log.NoOpVideoStartupTimer
import com.sky.core.player.sdk.sessionController.BufferingTimer
import com.sky.core.player.sdk.sessionController.SessionEventListener
import com.sky.core.player.sdk.sessionController.SessionStatus
import com.sky.core.player.sdk.util.ThreadScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StateMachineTest {

    /**
     * Statuses in the order heard. The ignored pause must add nothing here.
     */
    private val statuses = mutableListOf<SessionStatus>()
    private val errors = mutableListOf<PlayerError>()
    private var sessionsCleared = 0

    private val listener = object : SessionEventListener {
        override fun sessionStatusChanged(status: SessionStatus) {
            statuses += status
        }

        override fun playbackError(error: PlayerError) {
            errors += error
        }

        override fun dispatch(key: Int, vararg args: Any?): Any? = null
    }

    private fun stateMachine() = StateMachine(
        sessionListener = listener,
        threadScope = ThreadScope(Dispatchers.Main, Dispatchers.IO),
        bufferingTimer = null,
        bufferingTimerListener = object : BufferingTimer.BufferingListener {
            override fun onTimerStarted(timeoutMs: Long, timerId: String) = Unit
            override fun onTimerError(reason: Throwable, bufferingDurationMs: Long, timerId: String) = Unit
            override fun onTimeout(timeoutMs: Long, timerId: String) = Unit
        },
        setMidstreamBookmarkLambda = {},
        addonManager = createTestAddonManager(RuntimeEnvironment.getApplication()),
        vstTimer = NoOpVideoStartupTimer(),
        clearSessionLambda = { sessionsCleared++ },
        setEndOfStreamBookmarkLambda = {},
        timelineCurrentPositionLambda = { 0 },
        bufferingAfterRetryLambda = {},
        keepScreenStatusLambda = {},
        initPeriodicBookmarkingLambda = {},
    )

    @Test
    fun aSessionLoadsPlaysAndEndsInAnErrorThatReachesTheListener() {
        val machine = stateMachine()
        // Enters waiting for content, the first status the listener hears.
        machine.initialState()

        // Pausing is no event of a session still waiting for content: it stays where it is.
        machine.currentState.playerPaused()
        assertTrue(machine.currentState is StateWaitingForContent)

        // Loading then playing are valid next events, each adding its status.
        machine.currentState.playerLoading()
        machine.currentState.playerPlaying()
        val error = PlayerError("TEST")
        // An error while playing moves to StateErrored, reports ERRORED and the error, and clears
        // the session.
        machine.currentState.playerErrored(error)

        assertTrue(machine.currentState is StateErrored)
        assertEquals(
            listOf(SessionStatus.WAITING_FOR_CONTENT, SessionStatus.LOADING, SessionStatus.PLAYING, SessionStatus.ERRORED),
            statuses,
        )
        assertEquals(listOf(error), errors)
        assertEquals(1, sessionsCleared)
    }
}
