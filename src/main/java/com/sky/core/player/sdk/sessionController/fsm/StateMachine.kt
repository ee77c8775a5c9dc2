/*
 * Holds the current session State and moves between states, activating each new state as it is
 * set. A status reported through notify goes to the session listener on the foreground thread and
 * then runs any entering actions registered for that status, which tell the addon manager about
 * killed, errored and finished sessions and clear the session. Most other methods are thin
 * wrappers that states call to reach the addon manager, buffering timer, bookmark lambdas and
 * startup timer while keeping the rebuffering flags in step. FINISHED must be notified before
 * KILLED for the finished exit reason and end notice to be chosen.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.common.SessionStateCode
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.PlayerHttpError
import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.PlayerEngineEventType
import com.sky.core.player.sdk.log.RequestEventType
import com.sky.core.player.sdk.log.SessionEventType
import com.sky.core.player.sdk.log.VideoStartupTimer
import com.sky.core.player.sdk.sessionController.BufferingTimer
import com.sky.core.player.sdk.sessionController.SessionEventListener
import com.sky.core.player.sdk.sessionController.SessionStatus
import com.sky.core.player.sdk.sessionController.fsm.action.Action
import com.sky.core.player.sdk.sessionController.fsm.action.ActionType
import com.sky.core.player.sdk.util.ThreadScope

import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.addon.common.session.StartupMilestone.DrmResponded
import com.sky.core.player.addon.common.session.StartupMilestone.FreewheelResponded
import com.sky.core.player.addon.common.session.StartupMilestone.OvpResponded
import com.sky.core.player.addon.common.session.StartupMilestone.PlayerEngineCreated

import kotlin.properties.Delegates

/**
 * Bookmarks, session clearing, the timeline position and periodic bookmarking are reached only
 * through the supplied lambdas; bufferingTimer may be null, in which case startTimer and stopTimer
 * do nothing.
 */
class StateMachine internal constructor(
    internal var sessionListener: SessionEventListener?,
    private val threadScope: ThreadScope,
    private val bufferingTimer: BufferingTimer?,
    private val bufferingTimerListener: BufferingTimer.BufferingListener,
    private val setMidstreamBookmarkLambda: () -> Unit,
    private val addonManager: AddonManager,
    private val vstTimer: VideoStartupTimer,
    private val clearSessionLambda: () -> Unit,
    private val setEndOfStreamBookmarkLambda: (isEos: Boolean) -> Unit,
    private val timelineCurrentPositionLambda: () -> Int,
    internal val bufferingAfterRetryLambda: () -> Unit,
    internal val keepScreenStatusLambda: (Boolean) -> Unit,
    internal val initPeriodicBookmarkingLambda: () -> Unit,
) {
    companion object {
        const val LOG_TAG = "StateMachine"
    }

    /**
     * Created once during construction, so initialState() always re-enters this same instance
     * rather than a fresh state.
     */
    private val initialState = StateWaitingForContent(this)
    var currentState: State by Delegates.observable(initialState) { _, oldValue, newValue ->
        // Describes the transition; the text is not used further
        "${oldValue.name()} -> ${newValue.name()}"
    }
        private set

    /**
     * Each action runs when notify reports its status, in list order. The KILLED action reads
     * isFinished, so a FINISHED notify before KILLED turns the exit reason into Finished and the
     * end notice into onSessionEndAfterContentFinished. The ERRORED action casts its payload to
     * SessionError, so notify(ERRORED) needs a SessionError payload or the cast throws.
     */
    private var actions = listOf(
        Action(
            type = ActionType.ENTERING,
            status = SessionStatus.KILLED,
            actionBlock = {
                addonManager.nativePlayerWillStop(if (isFinished) PlayerExitReason.Finished else PlayerExitReason.UserInput)
                clearSessionLambda()
                notifySessionEndToAddonManager()
            },
        ),
        Action(
            type = ActionType.ENTERING,
            status = SessionStatus.ERRORED,
            actionBlock = { sessionError ->
                sessionError as SessionError
                addonManagerNativePlayerDidError(sessionError)
                notifyErrorToSessionListener(sessionError)
                addonManager.nativePlayerWillStop(PlayerExitReason.Error)
                clearSessionLambda()
                addonManager.onSessionErrored()
            },
        ),
        Action(
            type = ActionType.ENTERING,
            status = SessionStatus.FINISHED,
            actionBlock = {
                isFinished = true
            },
        ),
    )

    internal var lastKnownPlaybackPosition: Long? = null
    internal var endOfEventReceived = false
    internal var isRetrying = false
    /**
     * Written only inside notify's foreground block, so it can lag behind the status until that
     * block has run.
     */
    internal var isRebuffering = false
        private set
    /**
     * Set to true only by addonManagerNativePlayerIsBuffering and cleared by the play, pause and
     * error wrappers, so it mirrors what the addon manager was last told.
     */
    internal var isAddonManagerRebuffering = false
        private set
    internal var isFinished = false
    internal var pinAttempts = 0
    internal var enteredPlayingState = false
    internal var sessionStateCode: SessionStateCode? = null

    /**
     * The state is assigned before becomeActive, so code running inside becomeActive already sees
     * the new state, and a transitionTo made from there replaces it.
     */
    fun transitionTo(newState: State) {
        currentState = newState
        currentState.becomeActive()
    }

    /**
     * The session Started event is logged to the startup timer before the first state becomes
     * active.
     */
    fun initialState() {
        startupMilestone(Event.Session(SessionEventType.Started))
        transitionTo(initialState)
    }

    fun notify(
        status: SessionStatus,
        payload: Any? = null,
    ) {
        // The listener update is handed to runInForeground, while the entering actions below run
        // on the calling thread without waiting for that block.
        threadScope.runInForeground {
            isRebuffering = status == SessionStatus.REBUFFERING
            sessionListener?.sessionStatusChanged(status)
        }
        executeEnteringActions(status = status, payload = payload)
    }

    private fun notifySessionEndToAddonManager() {
        if (isFinished) {
            addonManager.onSessionEndAfterContentFinished()
        } else {
            addonManager.onSessionKilled()
        }
    }

    private fun executeEnteringActions(
        status: SessionStatus,
        payload: Any? = null,
    ) {
        val actions = actions
            .asSequence()
            .filter { it.status == status && it.type == ActionType.ENTERING }
            .toList()
        actions.forEach { it.actionBlock(payload) }
    }

    fun notifyErrorToSessionListener(error: SessionError) {
        // Only these four error types reach the listener; any other SessionError is dropped here
        // without a callback.
        when (error) {
            is PlayerError -> threadScope.runInForeground {
                sessionListener?.playbackError(error)
            }

            is PlayerHttpError -> threadScope.runInForeground {
                sessionListener?.playbackHttpError(error.httpErrorStatus)
            }

            is PlaybackDrmError -> threadScope.runInForeground {
                sessionListener?.playbackDrmError(error)
            }

            is OvpException -> threadScope.runInForeground {
                sessionListener?.ovpError(error)
            }
        }
    }

    fun addonManagerNativePlayerWillPlay() {
        isAddonManagerRebuffering = false
        addonManager.nativePlayerWillPlay()
    }

    fun addonManagerNativePlayerDidError(playerError: SessionError) {
        // The rebuffering flag is cleared on error as well, so a later buffering report starts
        // from false.
        val commonPlayerError = playerError.toCommonPlayerError()
        isAddonManagerRebuffering = false
        addonManager.nativePlayerDidError(commonPlayerError)
    }

    fun addonManagerNativePlayerIsBuffering() {
        isAddonManagerRebuffering = true
        addonManager.nativePlayerIsBuffering()
    }

    fun addonManagerNativePlayerWillPause() {
        isAddonManagerRebuffering = false
        addonManager.nativePlayerWillPause()
    }

    fun addonManagerWaitingForUserInput() {
        addonManager.userInputWaitStarted()
    }

    fun addonManagerStopWaitingForUserInput() {
        addonManager.userInputWaitEnded()
    }

    fun initPeriodicBookmarkingIfNeeded() {
        initPeriodicBookmarkingLambda()
    }

    fun startTimer() {
        bufferingTimer?.start(bufferingTimerListener)
    }

    fun stopTimer() {
        bufferingTimer?.stop()
    }

    /**
     * The same lambda serves both bookmarks: false marks an error stop, and setEndOfStreamBookmark
     * passes true.
     */
    fun setErrorBookmark() {
        setEndOfStreamBookmarkLambda(false)
    }

    fun setEndOfStreamBookmark() {
        setEndOfStreamBookmarkLambda(true)
    }

    fun setMidstreamBookmark() {
        setMidstreamBookmarkLambda()
    }

    fun timelineCurrentPosition() = timelineCurrentPositionLambda()

    fun startupMilestone(event: Event) {
        vstTimer.log(event)
        // Every event has already been logged to the timer above; only Freewheel, OVP and DRM
        // events in the Responded state and PEI Created events become milestones, each built with
        // 0. For example, an OVP event whose request is not Responded gives null, and nothing is
        // sent.
        val milestone = when (event) {
            is Event.Addon,
            is Event.Monitoring,
            is Event.VAC,
            is Event.VelnoDex,
            -> null

            is Event.Session -> {
                // On Playing, the timer's totals are converted and handed to the addon manager
                // inside flush, so the gathered startup times are reported only once playback
                // starts.
                if (SessionEventType.Playing == event.sessionEvent) {
                    vstTimer.flush {
                        addonManager.onSessionVideoStartUpTimeGathered(
                            vstTimer.getVstTotals().map { it.toVideoStartUpTime() },
                        )
                    }
                }
                null
            }

            is Event.Freewheel ->
                takeIf { RequestEventType.Responded == event.freewheelRequest }?.let { FreewheelResponded(0) }

            is Event.OVP ->
                takeIf { RequestEventType.Responded == event.ovpRequest }?.let { OvpResponded(0) }

            is Event.PEI ->
                takeIf { PlayerEngineEventType.Created == event.playerEngineEventType }?.let { PlayerEngineCreated(0) }

            is Event.DRM ->
                takeIf { RequestEventType.Responded == event.drmStatus }?.let { DrmResponded(0) }
        }
        // A null milestone, as with Session, Addon or Monitoring events, skips the addon manager
        // call.
        milestone?.let { addonManager.onStartupMilestone(it) }
    }
}
