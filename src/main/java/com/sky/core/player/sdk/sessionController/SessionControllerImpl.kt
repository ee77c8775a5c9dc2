package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.model.PlaybackModels

import addon.AddonEvent
import addon.AddonEventAction
import com.sky.core.player.sdk.addon.AddonManagerAction
import addon.UiAction
import ads.AssetMetadata2
import android.graphics.Bitmap
import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting
import com.google.android.exoplayer2.Timeline
import com.sky.core.player.addon.common.error.AdInsertionException
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.addon.adbreakpolicy.AdBreakPolicyConfiguration
import com.sky.core.player.sdk.bookmark.BookmarkService
import com.sky.core.player.sdk.common.AdStateCode
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.JourneyContext
import com.sky.core.player.sdk.common.MaxVideoFormat
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.common.areAdBreaksImminent
import com.sky.core.player.sdk.common.areAdBreaksRecent
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.common.ovp.toCommon
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.DownloadSessionItem
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.PlayerEngineArgs
import com.sky.core.player.sdk.data.PrefetchingControllerArgs
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.exception.BufferingTimeoutException
import com.sky.core.player.sdk.exception.ErrorCodeBuilder
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.PlayerErrorChecker
import com.sky.core.player.sdk.exception.PlayerHttpError
import com.sky.core.player.sdk.exception.PlayerWarning
import com.sky.core.player.sdk.log.VideoStartupTimeDataItem
import com.sky.core.player.sdk.log.VideoStartupTimer
import com.sky.core.player.sdk.playerEngine.playerBase.PlaybackErrorInducer
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngine
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import com.sky.core.player.sdk.prefetch.PrefetchedItem
import com.sky.core.player.sdk.prefetch.PrefetchingController
import com.sky.core.player.sdk.prefetch.PrefetchingControllerImpl
import com.sky.core.player.sdk.sessionController.fsm.State
import com.sky.core.player.sdk.sessionController.fsm.StateMachine
import com.sky.core.player.sdk.sessionController.fsm.StateWaitingForPIN
import com.sky.core.player.sdk.shared.StitchedAdvert
import com.sky.core.player.sdk.shared.StitchedTimeline
import com.sky.core.player.sdk.shared.StitchedUtils
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.time.SeekableTimeRange
import com.sky.core.player.sdk.trigger.PlayheadTrigger
import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import com.sky.core.player.sdk.trigger.PlayheadTriggerFactory
import com.sky.core.player.sdk.ui.Display
import com.sky.core.player.sdk.ui.UiMode
import com.sky.core.player.sdk.ui.VideoCoreView
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.util.safeUnlock
import ij.AdAction
import com.sky.core.player.addon.common.adbreak.AdBreakData
import ij.AdBreakCopier
import ij.AdBreakListener
import com.sky.core.player.addon.common.adbreak.AdData
import ij.AdDataCopier
import ij.AdEventData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import ij.AdState
import ij.AdvertisingConfig
import ij.AdvertisingViews
import ij.AssetMetadata
import ij.BitMaskSourceC
import ij.ConstantSourceBeta
import ij.ConstantSourceZeta
import ij.DeviceHealthEvent
import ij.DispatchKeys
import com.sky.core.player.addon.common.adbreak.NonLinearAdData
import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.sync.Mutex
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import shared.AdInsertionType
import shared.LongKeys
import shared.ScreenState

/**
 * Implementation of [SessionControllerInternal] that coordinates the playback of a session.
 * Operations routed by index go through dispatch, dispatchSessionAction, dispatchOperation and
 * dispatch2 in turn.
 */
@Suppress("LongParameterList", "TooManyFunctions")
class SessionControllerImpl(
    sessionItem: SessionItem,
    options: SessionOptions,
    sessionMetadata: SessionMetadata = SessionMetadata(),
    sessionListener: SessionEventListener? = null,
    prefetchingController: PrefetchingController? = null,
    advertEventListeners: List<AdEventListener> = emptyList(),
    sessionInjector: DIAware,
    clearSession: () -> Unit,
) : SessionControllerInternal, PlayerEngineItemListener,
    BufferingTimer.Listener, AdBreakListener {

    /**
     * Replaced rather than mutated when a PIN is submitted or cleared: dispatchOperation cases 131
     * and 133 copy it as an OvpSessionItem. Its assetType picks the live or on-demand path in many
     * branches below.
     */
    internal var sessionItem: SessionItem = sessionItem

    /**
     * Swapped as a whole by updateSessionOptions on retries and PIN entry. startMuted is the one
     * field written in place, by the mute handler, so later copies keep the mute choice.
     */
    internal var options: SessionOptions = options

    internal val sessionMetadata: SessionMetadata = sessionMetadata

    /**
     * Cleared by removeSessionEventListener. Calls on it use safe calls, so notifications posted
     * after clearing are dropped instead of failing.
     */
    internal var sessionListener: SessionEventListener? = sessionListener

    /**
     * Replaced through PrefetchingControllerFactory.getOrCreate in dispatchOperation case 104,
     * which receives the current instance, and released during shutdownInternal.
     */
    private var prefetchingController: PrefetchingController? = prefetchingController

    internal val sessionInjector: DIAware = sessionInjector

    /**
     * The argument is built from the constructor's sessionItem and options when the controller is
     * constructed, so later replacements of those properties do not change it. The capabilities
     * themselves are resolved on first use.
     */
    private val sessionCapabilities by sessionInjector.instance<SessionCapabilitiesArgs, Capabilities>(
        tag = "SESSION_CAPABILITIES",
        arg = SessionCapabilitiesArgs(sessionItem, options)
    )

    /**
     * Adding a fresh Job gives this scope its own job, so cancelling its context in
     * dispatchSessionAction case 152 stops work launched here without cancelling the injected
     * scope.
     */
    private val asyncCoroutineScope: CoroutineScope =
        sessionInjector.direct.instance<CoroutineScope>("ASYNC_COROUTINE_SCOPE") + Job()

    internal val sessionPrecursor: SessionPrecursor =
        sessionInjector.direct.instance<PrecursorSessionProvider>().orCreate

    /**
     * Includes the instance's hash code so log lines from different controllers can be told apart;
     * hash codes are not guaranteed to be unique.
     */
    internal val tag: String = "SessionController#${hashCode()}"

    /**
     * All ad breaks
     */
    private val adBreaks: MutableList<AdBreakData> = mutableListOf()

    /**
     * Ad events listeners
     */
    internal val adListeners: MutableList<AdEventListener> = advertEventListeners.toMutableList()

    /**
     * Global Configuration
     */
    private val configuration: Configuration = sessionInjector.direct.instance()

    /**
     * Only created when the session has a positive buffering timeout
     */
    private val bufferingTimer: BufferingTimer? by lazy {
        // Evaluated on the first access to bufferingTimer, which building the machine triggers
        // because the machine receives the timer.
        val bufferingLimitInMilliseconds = this.options.getSessionBufferingTimeout(this.configuration)
        // Only a positive limit creates a timer. With 0 or a negative limit this yields null, and
        // the callers below use safe calls on it.
        if (bufferingLimitInMilliseconds > 0) {
            // The limit is passed as the injection argument, so the timer is created with the same
            // millisecond value.
            sessionInjector.direct.instance<Long, BufferingTimer>(arg = bufferingLimitInMilliseconds)
        } else null
    }

    /**
     * Combined into the thumbnail-fetch scope (dispatch2 case 3232). Because plus replaces the Job
     * element, those fetches are children of this SupervisorJob and not of asyncCoroutineScope's
     * job.
     */
    private val job: CompletableJob = SupervisorJob()

    /**
     * Supplies the stored bookmark position read by the mid-stream and end-of-stream calculations,
     * and receives mid-stream positions.
     */
    internal val bookmarkService by sessionInjector.instance<BookmarkService>()

    /**
     * Receives the precursor's prefetch states when prefetched responses exist (dispatch2 case 8)
     * and provides vstOutput and vstTotals for the vSTLogs and vSTTotals getters.
     */
    private val videoStartupTimer: VideoStartupTimer by sessionInjector.instance<VideoStartupTimer>()

    /**
     * Non-linear ads
     */
    private val nonLinearAds: MutableList<NonLinearAdData> = mutableListOf()

    /**
     * Async Threading
     */
    private val threadScope: ThreadScope = sessionInjector.direct.instance<ThreadScope>()

    /**
     * Called before reading the position, video size or volume, and inside the main-thread
     * coroutine before the engine is stopped.
     */
    private val checkMainThreadOrRaiseException: () -> Unit by sessionInjector.instance<() -> Unit>(
        tag = "MAIN_THREAD_CHECK"
    )

    /**
     * Session ready to play mutex
     */
    internal val sessionInitializedMutex = Mutex(false)

    /**
     * Read by dispatchOperation case 136. When true, the session mutex is unlocked for the error,
     * and the case then sets the flag back to true. Setting it false therefore suppresses the
     * unlock for one error; externalDisplayDetected does this.
     */
    private var errorCanUnlockSessionMutex = true

    /**
     * Triggers are cancelled on OVP errors and retries and cleared at session end (case 152). A
     * skip-ad trigger may be added when an ad break ends.
     */
    private val playheadTriggerController: PlayheadTriggerController by sessionInjector.instance()

    /**
     * Starts as a range built from 0 and is replaced in dispatchOperation case 130. It drives the
     * live-edge checks, the single-live-event retry position and seekTo(Date).
     */
    internal var currentSeekableTimeRange: SeekableTimeRange = SeekableTimeRange(0L)

    /**
     * Clock provider
     */
    private val clock: Clock by sessionInjector.instance()

    /**
     * Remembers CDN, audio, subtitle, volume and mute choices so they can be reapplied after a
     * retry, for example through applyTracks when the tracks change.
     */
    internal val sessionRetryCache = SessionRetryCache()

    /**
     * Maps raw errors before they reach the Error state or the retry checks in several paths.
     */
    private val playerErrorChecker: PlayerErrorChecker by sessionInjector.instance()

    /**
     * Taken from the session precursor and given this session's event listener
     */
    private val sessionContentManager: SessionContentManager =
        sessionPrecursor.sessionContentManager.also { it.sessionEventListener = this.sessionListener }

    /**
     * Session ready coroutine scope
     */
    private val sessionInitializedCoroutineScope = sessionInjector.direct.instance<CoroutineScope>("ASYNC_COROUTINE_SCOPE")
        .plus(Job())

    /**
     * Lazy, so the machine and what it captures (buffering timer, addon manager, startup timer)
     * are created on first access, which setup triggers. clearSession is handed over as
     * removeSessionController.
     */
    internal val machine: StateMachine by lazy {
        StateMachine(
            eventListener = this.sessionListener,
            threadScope = this.threadScope,
            bufferingTimer = this.bufferingTimer,
            sessionController = this,
            isMidStreamBookmarkDue = this::isMidStreamBookmarkDue,
            addonManager = this.addonManager,
            startupTimer = this.videoStartupTimer,
            removeSessionController = clearSession,
            isEndOfStreamBookmarkDue = this::isEndOfStreamBookmarkDue,
            updateTimelinePosition = this::updateTimelinePosition,
            bufferingAfterRetry = this::bufferingAfterRetry,
            allowKeepScreenOn = this::allowKeepScreenOn,
            isPeriodicBookmarkingDue = this::isPeriodicBookmarkingDue
        )
    }

    //
    // Convenience Properties
    //

    private val bufferingLimitInMilliseconds: Long = this.options.getSessionBufferingTimeout(configuration)

    /**
     * AdBreakData Utilities
     */
    private val adPositionCalculator: AdPositionCalculator by sessionInjector.instance()

    private val videoView: VideoCoreView by sessionInjector.instance()

    private val display: Display by sessionInjector.instance()

    private val userAgent: String by sessionInjector.instance(tag = "USER_AGENT_STRING")

    /**
     * Runs player work on the main thread: preparing an item, stopping the engine, detaching the
     * player from the view and updating the stall range.
     */
    private val mainThreadCoroutineScope: CoroutineScope by sessionInjector.instance(tag = "MAIN_THREAD_COROUTINE_SCOPE")

    /**
     * The engine arguments are built when the controller is constructed, so videoView,
     * sessionCapabilities and userAgent are resolved at that point. The engine itself is created
     * on first access.
     */
    private val playerEngine: PlayerEngine by sessionInjector.instance<PlayerEngineArgs, PlayerEngine>(
        arg = PlayerEngineArgs(videoView, sessionCapabilities, userAgent, bufferingLimitInMilliseconds)
    )

    /**
     * Fixed at construction: later replacements of options do not change it, so non-linear ad
     * display in dispatchOperation case 135 follows the initial strategy.
     */
    override val isAdInsertionEnabled: Boolean =
        this.options.getAdvertisingStrategyOverride() != AdvertisingConfig.None

    private val notificationCenter: NotificationCenter by sessionInjector.instance()

    private val castManager: CastManager by sessionInjector.instance()

    private val metadataStore: MetadataStore by sessionInjector.instance()

    private val precursorSessionProvider: PrecursorSessionProvider by sessionInjector.instance()

    /**
     * Keeps the options the controller was built with, while options itself may be replaced on
     * retries and PIN entry.
     */
    internal val initialOptions: SessionOptions? = options

    /**
     * Holds the arguments of the last setMaximumBitrate call; other classes can read it through
     * accessMember.
     */
    private var cachedMaximumBitrate: MaximumBitrate? = null

    /**
     * Set when an ad break starts (dispatch2 case 4445) and cleared when it ends (4442). It
     * decides the ad state in built error codes, the ad-break offset on the retry position in case
     * 111, and whether non-linear ads may show.
     */
    private var inAdBreak = false

    /**
     * Written by initPlayerEngineItem, created on demand by dispatchOperation case 106,
     * replaceable through accessMember 65, and set to null by clearPlayerEngineItem.
     */
    private var internalPlayerEngineItem: PlayerEngineItem? = null

    /**
     * Compared with clock.now() in dispatchSessionAction case 149 to enforce the retry rate limit;
     * in this class it is written only through accessMember 66.
     */
    private var lastRetryAttempt = 0L

    internal var overrideAutoPlay: Boolean? = null

    /**
     * Taken from the playout response's asset format in dispatch2 case 8. While it is null, case
     * 148 answers false.
     */
    private var ovpCapabilities: PlaybackModels.Capabilities? = null

    /**
     * Together with seekingTo, set through the companion dispatch (70 and 71) and cleared on the
     * next current-time change. dispatchOperation case 125 therefore reports a backward seek only
     * between those events.
     */
    private var seekStart: Long? = null

    private var seekingTo: Long? = null

    private var selectedAudioTrack: AudioTrackMetaData? = null

    private var selectedTextTrack: TextTrackMetaData? = null

    /**
     * Lets the first text-track report reach the addon manager even when the track is null,
     * because the id comparison alone would treat null against null as unchanged.
     */
    private var selectedTextTrackHasBeenSet = false

    /**
     * Set true when the player engine item is bound after a playout response (dispatchOperation
     * case 120).
     */
    internal var sessionInitialized = false

    internal var sessionTerminated = false

    /**
     * Once true (set on SSAI session release), dispatch2 case 4439 ignores newly received ad break
     * lists.
     */
    private var ssaiReleased = false

    /**
     * Counts startWaitingForUserInput calls that have not been ended. End calls decrement it only
     * while it is positive, so extra end calls do not reach the addon manager.
     */
    private var waitsForUserInput = 0

    /**
     * Skips the transition when the session is already buffering after a retry or is stopped. This
     * avoids a duplicate Buffering event and keeps a stopped session from re-entering buffering.
     */
    internal fun bufferingAfterRetry() {
        if (!machine.inAnyOfStates(
                estate(States.Buffering.AfterRetry),
                estate(States.Standing.Stopped)
            )
        ) {
            state = States.Buffering.AfterRetry
            notificationCenter.publish(
                SessionEvent.StateChanged.Buffering(currentPositionInMilliseconds)
            )
        }
    }

    /**
     * Subtracts from the position how far the seekable window start lies past the engine's live
     * start adjustment. For example, start 5000, adjustment 1000 and position 20000 give 20000 -
     * 4000 = 16000. The result is at least 1, which keeps it distinct from the 0 that
     * calcSleRetryPosition returns at the live edge.
     */
    private fun calcNonLiveEdgeSleRetryPosition(positionMs: Long): Long =
        Math.max(
            1L,
            positionMs - Math.max(0L, currentSeekableTimeRange.start - (playerEngineItem?.liveSeekableStartAdjustment ?: 0L))
        )

    /**
     * Example: window end 100000, position 98000 and tolerance 3000 give a gap of 2000, so the
     * result is 0. At position 90000 the gap is 10000, so the non-live-edge calculation is used.
     */
    private fun calcSleRetryPosition(positionMs: Long): Long =
        // Within the live edge tolerance the retry starts without a position
        when (currentSeekableTimeRange.end - positionMs <= options.liveEdgeToleranceMilliseconds) {
            true -> 0L
            false -> calcNonLiveEdgeSleRetryPosition(positionMs)
        }

    /**
     * Publishes the checked error's playback status to the metadata store, then enters the Error
     * state with the checked error rather than the raw one.
     */
    private fun changeStateToError(error: PlayerError) {
        val finalError = playerErrorChecker.check(error)
        metadataStore.update(finalError.errorPlaybackStatus)
        state = States.Error(finalError)
    }

    /**
     * Restores the last active state before dropping the item. After this, position reads fall
     * back to options.position.
     */
    private fun clearPlayerEngineItem() {
        state = lastActiveState()
        internalPlayerEngineItem = null
    }

    /**
     * Branch order matters. A position before the mid-stream offset keeps the stored bookmark (or
     * 0). Content no longer than the end offset, or a position inside the final offset, yields
     * IN_PROGRESS_MAX; otherwise the position is used. With offsets of 30000 (mid) and 60000 (end)
     * and duration 3600000: position 10000 keeps the bookmark, 3550000 gives IN_PROGRESS_MAX and
     * 1800000 gives 1800000.
     */
    internal fun computeEndOfStreamBookmark(duration: Long, position: Long, bookmark: Long?): Long =
        when {
            position < configuration.midStreamBookmarkOffset -> bookmark ?: 0L
            duration <= configuration.endOfStreamBookmarkOffset -> IN_PROGRESS_MAX
            position >= duration - configuration.endOfStreamBookmarkOffset -> IN_PROGRESS_MAX
            else -> position
        }

    internal fun disposeView() {
        videoView.dispose()
    }

    /**
     * Clears errorCanUnlockSessionMutex before raising the EDD error, so if that error reaches
     * dispatchOperation case 136 the session mutex stays locked that once.
     */
    private fun externalDisplayDetected() {
        errorCanUnlockSessionMutex = false
        playbackError(PlayerError("EDD", "External display detected."))
    }

    /**
     * Iterates the list without the lock that iterateAdListeners takes, on the calling thread.
     */
    internal fun forEachAdListener(action: AdEventListener.() -> Unit) {
        adListeners.forEach { it.action() }
    }

    private val adBreaksForLoadingPlayerEngineItem: List<AdBreakData>
        get() = adPositionCalculator.adBreaksForLoadingPlayerEngineItem

    internal val addonManager: AddonManager by sessionInjector.instance()

    private val assetMetadata: AssetMetadata2 by sessionInjector.instance()

    /**
     * Falls back from the engine item's position to the requested start position and then to 0.
     * For example, with no item and options.position 12000 it returns 12000.
     */
    internal val currentPositionInMilliseconds: Long
        get() = playerEngineItem?.currentPositionInMilliseconds ?: options.position ?: 0L

    /**
     * Appends the decimal status only when the configuration asks for it and a status is given.
     * "E1" with 404 becomes "E1-404"; with the flag off or a null status the code is unchanged.
     */
    internal fun getFormattedErrorCode(errorCode: String, oidStatusCode: Long? = null) =
        if (configuration.appendErrorCodeInDecimal) oidStatusCode?.let {
            "$errorCode-$it"
        } ?: errorCode
        else errorCode

    /**
     * Without an engine item the returned callback reports 0.
     */
    private fun getHeartbeatPositionCallback(playbackType: PlaybackType): () -> Int =
        playerEngineItem?.getHeartbeatPositionCallback(playbackType) ?: { 0 }

    /**
     * Matches by id against the stored list, so the stored copy is returned, which may carry
     * watched flags from case 126. Returns null if the break was never stored.
     */
    internal fun getMatchingAdBreakFromPrivateState(adBreak: AdBreakData) =
        adBreaks.find { it.id == adBreak.id }

    private val orCreate: SessionPrecursor get() = precursorSessionProvider.orCreate

    internal val playerEngineItem: PlayerEngineItem?
        get() = internalPlayerEngineItem

    private val postAdBreakThreshold
        get() = configuration.postAdBreakThreshold

    private val preAdBreakThreshold
        get() = configuration.preAdBreakThreshold

    /**
     * Positions at or below the threshold are kept. Larger ones move back by the configured
     * back-off for the current retry count, never below 0; with a back-off of 10000, position
     * 60000 restarts at 50000.
     */
    private fun getRetryStartPosition(position: Long) = when {
        position <= KEEP_RETRY_POSITION_THRESHOLD_MILLIS -> position
        else -> position.minus(
            configuration.sessionRetryBackOffTime(retryCounter)
        ).coerceAtLeast(0)
    }

    private fun handleErrorResponse(response: PrecursorSessionResponse.Error) {
        reportErrorAndClearSession(response.error)
    }

    /**
     * Requires Pin action details; any other details type makes the cast throw.
     */
    private fun handlePinRequired(response: PrecursorSessionResponse.WaitingForPin) {
        val requiredAction = response.requiredActionDetails as RequiredActionDetails.Pin
        state = States.Prompt.PinRequested(
            pinServiceName = requiredAction.pinServiceName,
            pinOverrideMinutes = requiredAction.pinOverrideMins,
        )
    }

    /**
     * Records the response as a precursor session state in the metadata store. A Playable response
     * carries its video token into that state, and an error carries its details.
     */
    internal fun handlePrecursorResponse(response: PrecursorSessionResponse) {
        updatePrecursorSessionState(
            when (response) {
                is PrecursorSessionResponse.WaitingForPin -> PrecursorSessionState.WaitingForPin
                is PrecursorSessionResponse.Playable -> PrecursorSessionState.Playable(response.videoToken)
                is PrecursorSessionResponse.Error -> PrecursorSessionState.Error(response.error.details)
            }
        )
    }

    internal fun initPeriodicBookmarkingIfNeeded() {
        periodicBookmarkingJob()
    }

    /**
     * Replaces any existing item. The listener is attached before preparePlayer so callbacks
     * raised during preparation reach this controller.
     */
    internal fun initPlayerEngineItem(
        playoutResponse: PlayoutResponse,
        prefetchedItem: PrefetchedItem? = null
    ) {
        val playerEngine = playerEngine

        internalPlayerEngineItem = PlayerEngineItem(
            configuration = configuration,
            player = playerEngine,
            playoutResponse = playoutResponse,
            initOptions = options,
            prefetchedMetadata = prefetchedItem?.assetMetadata,
            assetTypes = prefetchedItem?.assetTypes
        ).apply {
            listener = this@SessionControllerImpl
        }

        playerEngine.preparePlayer(
            playerEngineItem = requireNotNull(playerEngineItem)
        )
    }

    private fun isExternalDisplayError(playerError: PlayerError) =
        playerError.details is ErrorDetails.ViewExternal

    /**
     * For a single-shoot live range, the upper bound is pulled back by windowSeekMarginInMs but
     * never below the start. Start 1000, end 10000 and margin 2000 accept 1000..8000; a margin
     * larger than the window accepts only the start.
     */
    private fun isInRangeForSeek(
        range: SeekableTimeRange,
        targetPosition: Date
    ): Boolean =
        if (range is SeekableTimeRange.Live.SingleShoot) {
            targetPosition.time in (range.start.epochMillis..maxOf(
                range.start.epochMillis,
                range.end.epochMillis - configuration.windowSeekMarginInMs
            ))
        } else {
            targetPosition.time in range
        }

    private fun isLiveSSAI() = assetMetadata.isLiveSSAI

    private fun isSeekingBackwards() = state == States.Playing.ActiveScrubbingRewind

    private fun markAdAsWatched(adData: AdData, adBreak: AdBreakData): AdData =
        adPositionCalculator.markAdAsWatched(adData, adBreak)

    private fun mutateSessionOptionsForRetry(error: PlayerError, retryPosition: Long): SessionOptions =
        options.mutateForRetryingAfter(error, retryPosition)

    /**
     * A null bookmark is published as 0. The asset comes from options.assetMetadata, or from the
     * media item's asset when that is null.
     */
    internal fun notifyOnBookmarkSet(bookmarkInMilliseconds: Long?) {
        notificationCenter.publish(
            SessionEvent.Notification.BookmarkChanged(
                assetMetadata = options.assetMetadata ?: options.mediaItem.asset,
                isVod = isVod,
                currentPositionInMilliseconds = currentPositionInMilliseconds,
                bookmarkInMilliseconds = bookmarkInMilliseconds ?: 0
            )
        )
    }

    private fun notifyPlaybackCurrentTimeChanged(
        currentPositionInMilliseconds: Long,
        videoDuration: Long
    ) {
        notificationCenter.publish(
            SessionEvent.CurrentTimeChanged.PlaybackCurrentTimeChanged(
                currentPositionInMilliseconds,
                videoDuration
            )
        )
    }

    /**
     * The resume position falls back from options.position to the asset's resume position, and
     * buffered defaults to false.
     */
    private fun notifyPlaybackDurationChanged(
        previousTimeRange: SeekableTimeRange?,
        currentTimeRange: SeekableTimeRange
    ) {
        notificationCenter.publish(
            SessionEvent.DurationChanged.PlaybackDurationChanged(
                previousTimeRange,
                currentTimeRange,
                options.assetMetadata ?: options.mediaItem.asset,
                isVod,
                options.position ?: assetMetadata.assetResumePosition,
                assetMetadata.buffered ?: false
            )
        )
    }

    /**
     * Requests a PIN with the temporary service name and 0 override minutes.
     */
    internal fun onOverridePin() {
        state = States.Prompt.PinRequested(
            pinServiceName = TemporaryPinValues.TEMP_PIN_SERVICE_NAME,
            pinOverrideMinutes = 0
        )
    }

    /**
     * Still passes through reportErrorAndClearSession, so a retry replaces the error state if
     * shouldRetrySession allows it.
     */
    private fun onPinCancelled() {
        reportErrorAndClearSession(
            playerErrorChecker.check(PlayerError.fatalContentRestricted())
        )
    }

    internal fun onPinSet(pin: String, overridePin: Boolean) {
        updateSessionOptions(options.copy(pin = pin, overridePin = overridePin))
    }

    /**
     * Triggers are cancelled and the error is published before the retry decision. Unlike
     * reportErrorAndClearSession, this path keeps the engine item when the session enters the
     * error state.
     */
    private fun ovpErrorOccurred(error: OvpException) {
        playheadTriggerController.cancelTriggers()
        val playerError = playerErrorChecker.check(PlayerError.from(error))

        notificationCenter.publish(
            SessionEvent.ErrorReceived.RaiseError(playerError)
        )

        if (shouldRetrySession(playerError)) {
            retrySession(playerError)
        } else {
            changeStateToError(playerError)
        }
    }

    internal fun processNonLinearAd() {
        adPositionCalculator.processNonLinearAd()
    }

    /**
     * On the non-retry path, the engine item is dropped after the error state is entered.
     */
    private fun reportErrorAndClearSession(playerError: PlayerError) {
        if (shouldRetrySession(playerError)) {
            retrySession(playerError)
        } else {
            changeStateToError(playerError)
            clearPlayerEngineItem()
        }
    }

    private fun reportNonFatalError(playerError: PlayerError) {
        notificationCenter.publish(
            SessionEvent.ErrorReceived.RaiseError(playerError)
        )
    }

    private fun resetAdBreakData() {
        adBreaksMetadata = emptySet()
    }

    /**
     * Without an engine item, a copy of the options' context is returned. With one, a requested
     * position or a changed stream type gives a restart context; otherwise a channel-change
     * context is used.
     */
    internal fun resolveJourneyContext(): JourneyContext {
        // as JourneyContext must be not null, a new one must be created if there's an active player engine item
        var journeyContext = options.journeyContext.copy()

        if (playerEngineItem != null) {
            journeyContext = when {
                // return a new object when position or streamType differs
                options.position != null || journeyContext.streamType != playerEngine.streamType ->
                    JourneyContext.forRestart()

                else -> JourneyContext.forAnotherChannel()
            }
        }

        return journeyContext
    }

    /**
     * Order of steps: stop triggers and reset addons, store the previous error's status (or NONE),
     * enter WaitingForRetry, count the attempt, then restart with options rebuilt for the retry.
     */
    private fun retrySession(playerError: PlayerError) {
        playheadTriggerController.cancelTriggers()
        addonManager.resetForRetry()

        metadataStore.update(
            (state as? States.Error)?.error?.errorPlaybackStatus ?: PlaybackStatus.NONE
        )

        state = States.SetupPlayback.WaitingForRetry

        // Do not advance the retry counter when re-setting up playback after pin, etc
        if ((playerError.details as? ErrorDetails.Ovp)?.error?.errorCode?.endsWith("006") != true) ++retryCounter

        // Computed after the counter increment, so the back-off uses the new retry count.
        val retryPosition = getRetryStartPosition(currentPositionInMilliseconds)
        val updatedOptions = mutateSessionOptionsForRetry(playerError, retryPosition)

        updateSessionOptions(updatedOptions)
        // Restarts with reportRestart set, using the options that were just stored.
        startInternal(reportRestart = true)
    }

    /**
     * While seek interception is active, the seek is accumulated instead of performed. From
     * position 30000, -10000 makes the pending position 20000, and a further +5000 makes it 25000.
     * The completion gets an empty list, and EndScrubbing reports both positions.
     */
    private fun seekRelative(relativePositionMillis: Long, allowed: Boolean, completion: (List<AdBreakData>) -> Unit) {
        if (isSeekInterceptionActive) {
            pendingSeekPosition = (pendingSeekPosition ?: currentPositionInMilliseconds) + relativePositionMillis
            completion(emptyList())
            notificationCenter.publish(
                SessionEvent.Seek.EndScrubbing(
                    position = currentPositionInMilliseconds,
                    seekInterceptedFromPosition = pendingSeekPosition,
                )
            )
        } else {
            playerEngine.seekRelative(relativePositionMillis, allowed, completion)
        }
    }

    internal fun setAllowKeepScreenOn(keepScreenOn: Boolean) {
        display.setAllowKeepScreenOn(keepScreenOn)
    }

    private fun setAllowScreenRecord(allowed: Boolean) {
        videoView.setAllowScreenRecord(allowed)
    }

    /**
     * Duration is the span of the item's current range, or 0 without an item. A clearing request
     * on on-demand content publishes 0; otherwise computeEndOfStreamBookmark decides.
     */
    internal fun setEndOfStreamBookmark(shouldClear: Boolean) {
        val duration = playerEngineItem?.currentDuration?.let { Clock.millisBetween(it.start, it.end) } ?: 0
        val position = currentPositionInMilliseconds
        val currentBookmark = bookmarkService.position?.inMilliseconds
        val notifyBookmark = if (shouldClear && assetMetadata.isVod) 0L else computeEndOfStreamBookmark(duration, position, currentBookmark)

        notifyOnBookmarkSet(notifyBookmark)
    }

    /**
     * On-demand content shorter than the offset, or a position within its final offset, is not
     * bookmarked. With a 30000 offset and duration 600000, position 580000 is past 570000, so the
     * method returns early.
     */
    internal fun setMidStreamBookmark() {
        val currentBookmark = bookmarkService.position?.inMilliseconds
        val position = currentPositionInMilliseconds
        val duration = playerEngineItem?.currentDuration?.let { Clock.millisBetween(it.start, it.end) } ?: 0

        if (assetMetadata.isVod &&
            (duration < configuration.midStreamBookmarkOffset || position > (duration - configuration.midStreamBookmarkOffset))
        ) return

        bookmarkService.sendBookmarkPosition(position, updateOnlyIfMonotonic = true)
        notifyOnBookmarkSet((currentBookmark ?: 0) + position - (currentBookmark ?: 0))
        // The stall range update is launched on the main-thread scope after the bookmark is sent
        // and published.
        mainThreadCoroutineScope.launch { playerEngine.updateStallRange() }
    }

    private fun setSelectedAudioTrack(audioTrackData: AudioTrackMetaData) {
        playerEngine.setSelectedAudioTrack(audioTrackData)
    }

    private fun setSelectedTextTrack(textTrackData: TextTrackMetaData?) {
        playerEngine.setSelectedTextTrack(textTrackData)
    }

    /**
     * Needs both the sdrOnUnsupportedHdcp option and one of the two listed OVP codes. Errors
     * without OVP details give false.
     */
    private fun shouldRetryOn4kSdrAssetError(playerError: PlayerError): Boolean {
        // The check is on the raw OVP error code, not on the mapped error
        val ovpErrorCode = (playerError.details as? ErrorDetails.Ovp)?.error?.errorCode

        return options.sdrOnUnsupportedHdcp
                && ovpErrorCode != null && ovpErrorCode in arrayOf(
            OvpErrorCodes.FORBIDDEN_4K_SDR_NO_999,
            OvpErrorCodes.AML_MS_ENTITY_ASSET_ERROR,
        )
    }

    /**
     * Retrying must be enabled in the configuration; then either the addon manager or the 4K SDR
     * rule can ask for a retry.
     */
    private fun shouldRetrySession(playerError: PlayerError) =
        configuration.isRetryingEnabled && (addonManager.shouldRetry(playerError) || shouldRetryOn4kSdrAssetError(playerError))

    /**
     * Runs on the main-thread scope. The Deferred fails if no item is present after
     * initialisation.
     */
    internal fun startPlayerEngineItemAsync(
        playoutResponse: PlayoutResponse,
        info: PrefetchedItem? = null
    ): Deferred<PlayerEngineItem> = mainThreadCoroutineScope.async {
        initPlayerEngineItem(playoutResponse, info)
        requireNotNull(playerEngineItem)
    }

    /**
     * Listeners on the cast manager, engine and buffering timer are detached before the engine is
     * stopped and session state is reset. The view's player is cleared on the main thread, and the
     * retry, binge and target-position state is reset for a fresh start.
     */
    private fun stopInternal() {
        val videoView = videoView

        setAllowScreenRecord(true)
        videoView.stopTouchViewInteraction()
        castManager.setSessionListener(null)

        playerEngine.setListener(null)
        playerEngine.unloadAdBreaksFromPlayer()
        bufferingTimer?.listener = null


        _videoDisposables.dispose()
        bufferingTimer?.cleanup()
        stopPlayerInMainThreadIfNeeded()
        resetAdBreakData()
        addonManager.cleanup()
        pendingSeekPosition = null
        castManager.resetCasting()

        mainThreadCoroutineScope.launch { videoView.setPlayer(null) }

        metadataStore.reset()
        retryCounter = 0 // Reset retry counter
        lastActiveState = null
        seriesBingeCounter = 0
        targetPositionCalculationInputs = null

        displayBookmarkRemovedIfNeeded()
    }

    /**
     * Nothing is stopped without an engine item. Otherwise reset and then notifyStop run inside a
     * main-thread coroutine, after the main-thread check.
     */
    private fun stopPlayerInMainThreadIfNeeded() {
        fun stopPlayerEngine() {
            playerEngine.reset()
            playerEngine.notifyStop()
        }

        when {
            playerEngineItem == null -> return

            // Stop on the main thread so a caller on another thread does not fail.
            else -> mainThreadCoroutineScope.launch {
                checkMainThreadOrRaiseException()
                stopPlayerEngine()
            }
        }
    }

    /**
     * Reads window 0 of the timeline and converts its first-period offset from microseconds to
     * whole seconds, truncating, so 12500000 µs gives 12. An empty timeline gives 0.
     */
    internal fun timelineCurrentPosition(): Int =
        timeline().takeIf { it.windowCount > 0 }
            ?.getWindow(/* windowIndex= */0, Timeline.Window())
            ?.positionInFirstPeriodUs
            ?.let { TimeUnit.MICROSECONDS.toSeconds(it).toInt() }
            ?: 0

    private fun updatePrecursorSessionState(state: PrecursorSessionState) {
        metadataStore.updatePrecursorSessionState(state)
    }

    /**
     * Reformats the code with the DRM error's status, appended in decimal when configured.
     */
    internal fun withErrorCode(playerError: PlaybackDrmError): PlaybackDrmError =
        playerError.copy(errorCode = getFormattedErrorCode(playerError.errorCode, playerError.oidStatusCode))

    /**
     * Copies only the details, with withLiveDvr taken from the argument; the error code is not
     * reformatted here.
     */
    internal fun withErrorCode(playerError: PlayerError, isLiveSSAI: Boolean? = null): PlayerError {
        val copyOfDetails = playerError.details?.copy(withLiveDvr = isLiveSSAI)
        return playerError.copy(details = copyOfDetails)
    }

    // Runs the member body selected by the operation id; ids not handled here go on to the next dispatcher
    private fun dispatchOperation(i: Int, vararg obj: Any?): Any? {
        // Kotlin's % keeps the sign of the id. Reduced values that match no case below, including
        // negative ones, go to dispatch2 in reduced form.
        val operationId = i % (0xde86398d.toInt() xor DispatchKeys.intKey())
        when (operationId) {
            // Returns only the breaks that contain at least one ad.
            86 -> {
                return adBreaks.filter { it.ads.isNotEmpty() }
            }

            87 -> return adPositionCalculator.value
            88 -> return sessionPrecursor.addonManager
            90 -> return sessionMetadata.assetMetadata
            92 -> return bookmarkService.value
            93 -> return bufferingTimer.value
            94 -> return checkMainThreadOrRaiseException.value
            95 -> return clock.value
            // Live SSAI streams report the engine's raw position. Others get the position
            // converted to main-content time by excluding SSAI breaks.
            96 -> {
                return if (isLiveSSAI()) {
                    playerEngineItem?.currentPositionInMilliseconds
                } else {
                    getAdPositionCalculator().convertPositionInMilliseconds(
                        getPlayerEngineItem(),
                        adBreaks.getSSAIdBreaks()
                    )
                }
            }

            97 -> return display.value
            98 -> {
                return {
                    // The lambda is invoked at once, and the VSF flag is set while the machine is
                    // retrying or before it has entered the playing state.
                    val code = obj[0] as String
                    val position = obj[1] as Long?
                    ErrorCodeBuilder(code)
                        .withAdState(
                            when {
                                // Ad state precedence: inside a break gives Advert. Otherwise a
                                // break starting within the pre threshold gives PreAdBreak, then
                                // one that ended within the post threshold gives PostAdBreak, and
                                // anything else gives MainContent.
                                inAdBreak -> AdStateCode.Advert
                                adBreaks.areAdBreaksImminent(position, getPreAdBreakThreshold()) -> AdStateCode.PreAdBreak
                                adBreaks.areAdBreaksRecent(position, getPostAdBreakThreshold()) -> AdStateCode.PostAdBreak
                                else -> AdStateCode.MainContent
                            }
                        )
                        .withMachineState(machine.value.currentState)
                        .withSessionStateCode(machine.value.sessionStateCode)
                        .withVsf(machine.value.isRetrying || !machine.value.enteredPlayingState)
                        .build()
                }()
            }

            // The returned lambda reads the position each time it is invoked, using the raw
            // position for live types and the main-content position otherwise.
            100 -> {
                val playbackType = obj[0] as PlaybackType
                return {
                    if (PlaybackType.isLivePlaybackType(playbackType)) {
                        getPlayerEngineItem().currentPositionInMilliseconds
                    } else {
                        getAdPositionCalculator().convertPositionInMilliseconds(
                            getPlayerEngineItem(),
                            adBreaks.getSSAIdBreaks()
                        )
                    }
                }
            }

            101 -> return machine.value
            102 -> return mainThreadCoroutineScope.value
            103 -> {
                val adBreak = obj[0] as AdBreakData
                // Returns the stored break whose key matches the given one, or the given break
                // itself when none matches.
                return adBreaks.firstOrNull { (it.dispatch(351051) as Long) == (adBreak.dispatch(74698) as Long) }
                    ?: adBreak
            }

            // The factory reuses or replaces the current controller. The result must be a
            // PrefetchingControllerImpl, or the cast throws.
            104 -> {
                prefetchingController = PrefetchingControllerFactory(
                    PrefetchingControllerArgs(sessionItem, options, sessionMetadata, asyncCoroutineScope),
                    sessionInjector
                ).getOrCreate(prefetchingController)
                return (prefetchingController as PrefetchingControllerImpl).sessionPrecursor
            }

            105 -> return playerEngine.value
            // Creates an item from the engine only when none exists, and keeps it for later calls.
            106 -> {
                val item = internalPlayerEngineItem ?: getPlayerEngine().createItem()
                internalPlayerEngineItem = item
                return item
            }

            107 -> return playerErrorChecker.value
            108 -> return playheadTriggerController.value
            109 -> {
                return if (PlaybackType.isLivePlaybackType(sessionItem.assetType)) {
                    ConstantSourceBeta.longKey() xor 0xbcc15a3651bf92aauL.toLong()
                } else {
                    1000L
                }
            }

            // Live types get 6000 and others 1000, the same values as the LINEAR_ and VOD_
            // threshold constants.
            110 -> {
                return if (PlaybackType.isLivePlaybackType(sessionItem.assetType)) 6000L else 1000L
            }

            // Live types take the live-edge-aware retry position. Inside an ad break, other types
            // add an offset; otherwise the position is returned unchanged.
            111 -> {
                var position = obj[0] as Long
                if (PlaybackType.isLivePlaybackType(sessionItem.assetType)) {
                    position = calcSleRetryPosition(position)
                } else if (inAdBreak) {
                    position += ConstantSourceZeta.longKey() xor 0x306f93fea226d8cfL
                }
                return position
            }

            112 -> return sessionCapabilities.value
            113 -> return userAgent
            114 -> return videoStartupTimer.value
            115 -> return videoView.value
            // OVP exceptions and player errors keep their own paths. Anything else is wrapped as a
            // non-fatal "OEC" error (non-fatal by its third argument) with the original as cause
            // and a fallback message when it has none.
            116 -> {
                val errorResponse = obj[0] as PrecursorSessionResponse.Error
                when (val error = errorResponse.error) {
                    is OvpException -> ovpErrorOccurred(error)
                    is PlayerError -> playbackError(error)
                    else -> playbackError(
                        PlayerError(
                            "OEC",
                            error.message ?: "Unknown OVP error occurred",
                            false,
                            null,
                            null,
                            error
                        )
                    )
                }
            }

            // The machine is told that it is waiting for input before the listener is asked for
            // the PIN on the main thread.
            117 -> {
                val pin = obj[0] as PrecursorSessionResponse.WaitingForPin
                getMachine().currentState.waitingForUserInput()
                threadScope.postInMainThreadIfNeeded {
                    options.listener?.onPinRequired(pin)
                }
            }

            118 -> {
                when (val response = obj[0] as PrecursorSessionResponse) {
                    is PrecursorSessionResponse.Success -> {
                        // On success, the listener sees the playout response, the first endpoint's
                        // CDN name is remembered (null when there are none), ad data is applied,
                        // and the machine is told asynchronously that the session is initialised.
                        threadScope.postInMainThreadIfNeeded {
                            options.listener?.onPlayoutResponseReceived(response.playoutResponse)
                        }

                        val cdnName =
                            response.playoutResponse.asset?.endpoints?.firstOrNull()?.name

                        this.sessionRetryCache.setCurrentCdn(cdnName)

                        onAdBreakDataReceived(response.adBreakDataHolder)

                        sessionInitializedCoroutineScope.launch {
                            machine.value.currentState
                                .sessionInitialized(response.playoutResponse)
                        }

                        // This may run before the launched sessionInitialized call does. The last
                        // known position starts at the requested start position, or 0.
                        getMachine().lastKnownPlaybackPosition = options.startPositionInMilliseconds ?: 0L
                    }

                    is PrecursorSessionResponse.Error -> {
                        handleErrorResponse(response)
                    }

                    is PrecursorSessionResponse.WaitingForPin -> {
                        handlePinRequired(response)
                    }

                    is PrecursorSessionResponse.PrecursorSessionStateUpdate -> {
                        updatePrecursorSessionState(response.state)
                    }

                    is PrecursorSessionResponse.SessionStateCodeUpdate -> {
                        getMachine().sessionStateCode = response.code
                    }

                    else -> { /* No Op */
                    }
                }
            }

            // Without an interval, nothing is started and null is returned. The interval in
            // seconds is converted, so 30 becomes 30000 ms, and the position lambda reads the
            // engine item each time it runs.
            119 -> {
                val enhancedBookmarkingInterval =
                    options.enhancedBookmarkingInterval ?: return null
                getBookmarkService().initEnhancedBookmarking(
                    asyncCoroutineScope,
                    enhancedBookmarkingInterval.toLong()
                        .toDuration(DurationUnit.SECONDS)
                        .inWholeMilliseconds
                ) {
                    getPlayerEngineItem().currentPositionInMilliseconds
                }
            }

            // Marks the session initialised and moves the machine to player-initialising before
            // the item is bound on the foreground thread.
            120 -> {
                val response = obj[0] as PlayoutResponse
                val item = obj[1] as PrefetchedItem
                sessionInitialized = true
                getMachine().currentState.playerInitializing()
                threadScope.runInForeground {
                    getPlayerEngineItem().bind(this, response, item)
                }
            }

            // Matches the "EDD" code raised by externalDisplayDetected.
            122 -> {
                val cause = obj[0] as PlayerError
                return cause.code.contains("EDD")
            }

            123 -> {
                val seekableTimeRange = obj[0] as SeekableTimeRange
                val date = obj[1] as Date
                return seekableTimeRange.isInRange(date)
            }

            124 -> {
                // Live stream with server-side inserted ad breaks
                return PlaybackType.isLivePlaybackType(sessionItem.assetType) &&
                    adBreaks.getSSAIdBreaks().isNotEmpty()
            }

            125 -> {
                // True while a seek backwards is in progress
                val start = seekStart
                val target = seekingTo
                // Both markers must be set, and a target below the start counts as a backward
                // seek.
                return start != null && target != null && target < start
            }

            // A watched copy of the ad is returned either way. When a stored break with the same
            // key exists, its ad list is rebuilt with that copy in place of the ad with the same
            // id, and the break is replaced at the same index.
            126 -> {
                val ad = obj[0] as AdData
                val adBreak = obj[1] as AdBreakData
                val watchedAd = AdDataCopier.copy(ad, 0L, AdState.Watched, BitMaskSourceC.intKey() xor 0x422cefd5)

                val index = adBreaks.indexOfFirst {
                    (it.dispatch(537776) as Long) == (adBreak.dispatch(649811) as Long)
                }
                if (index < 0) return watchedAd
                val targetAdBreak = adBreaks[index]
                val ads = adBreaks[index].ads.toMutableList().map { item: AdData ->
                    if (item.id == ad.id) watchedAd else item
                }
                adBreaks[index] = AdBreakCopier.dispatch(
                    724496, targetAdBreak, ads, 0L, null, 0L, null,
                    BitMaskSourceC.intKey() xor 0x422b1197
                ) as AdBreakData
                return watchedAd
            }

            // Restarts from the back-off position. When the 4K SDR rule applies, the retry is
            // capped to HD and the SDR colour space; otherwise the current format and colour
            // spaces are kept.
            127 -> {
                val error: PlayerError = obj[0] as PlayerError
                val startPosition: Long = obj[1] as Long
                val retryStartPosition = getRetryStartPosition(startPosition)
                val shouldForce4kSdrFallback = shouldRetryOn4kSdrAssetError(error)
                val maxVideoFormat = options.maxVideoFormat
                val supportedColorSpaces = options.supportedColorSpaces
                return options.copy(
                    startPositionInMilliseconds = retryStartPosition,
                    maxVideoFormat = if (shouldForce4kSdrFallback) MaxVideoFormat.HD_FORMAT else maxVideoFormat,
                    supportedColorSpaces = if (shouldForce4kSdrFallback) listOf(OVP.ColorSpace.SDR) else supportedColorSpaces
                )
            }

            // Bookmarks reach the addon manager only for VOD, Preview and Download sessions.
            128 -> {
                val position = obj[0] as Long?
                when (sessionItem.assetType) {
                    PlaybackType.VOD, PlaybackType.Preview, PlaybackType.Download ->
                        getAddonManager().onBookmarkSet(position)

                    else -> {
                        // Intentionally left blank
                    }
                }
            }

            129 -> {
                val currentTimeMs = obj[0] as Long
                val convertedTimeMs = obj[1] as Long
                getAddonManager().playbackCurrentTimeChanged(currentTimeMs, convertedTimeMs)

                // Listeners on live SSAI streams see the raw time; others see the converted
                // main-content time.
                val positionMilliseconds = if (!isLiveSSAI()) convertedTimeMs else currentTimeMs
                threadScope.postInMainThreadIfNeeded {
                    options.listener?.onPlayheadPositionChanged?.invoke(positionMilliseconds)
                }

                // Clearing both seek markers ends the backward-seek window that case 125 reports.
                seekStart = null
                seekingTo = null

                getMachine().lastKnownPlaybackPosition = convertedTimeMs
            }

            // The stored range is the one passed first. The listener and the seekable-range update
            // get the player's range, converted to a LongRange for the addon manager, while the
            // addon duration comes from the stored range.
            130 -> {
                val seekableTimeRange = obj[0] as SeekableTimeRange
                val playerSeekableTimeRange = obj[1] as SeekableTimeRange
                currentSeekableTimeRange = seekableTimeRange
                threadScope.postInMainThreadIfNeeded {
                    options.listener?.onSeekableTimeRangeChanged(playerSeekableTimeRange)
                }
                getAddonManager().playbackDurationChanged(seekableTimeRange.duration())
                getAddonManager().playbackSeekableRangeChanged(
                    LongRange(playerSeekableTimeRange.start, playerSeekableTimeRange.end)
                )
            }

            // Drops the PIN override and issues a new playout request on the async scope. The
            // session item must be an OvpSessionItem, or the cast throws.
            131 -> {
                sessionItem = (sessionItem as OvpSessionItem).copy(pinOverride = false)
                getMachine().currentState.makingPlayoutRequest()
                asyncCoroutineScope.launch {
                    getMachine().makePlayoutRequest()
                }
            }

            132 -> stop()
            133 -> {
                val pin = obj[0] as String
                val pinOverride = obj[1] as Boolean
                // Same flow as case 131, but the copy carries the entered PIN and override flag.
                sessionItem = (sessionItem as OvpSessionItem).copy(pin = pin, pinOverride = pinOverride)
                getMachine().currentState.makingPlayoutRequest()
                asyncCoroutineScope.launch {
                    getMachine().makePlayoutRequest()
                }
            }

            134 -> {
                val error = obj[0] as OvpException
                threadScope.postInMainThreadIfNeeded {
                    options.listener?.onError(error)
                }
            }

            // Shows the first unwatched non-linear ad, and only when ad insertion is enabled and
            // no break is playing.
            135 -> {
                if (isAdInsertionEnabled && !inAdBreak) {
                    val nonLinearAd = nonLinearAds.firstOrNull {
                        it.state == AdState.Unwatched
                    }
                    if (nonLinearAd != null) {
                        threadScope.postInMainThreadIfNeeded {
                            getMachine().displayNonLinearAd(nonLinearAd)
                        }
                    }
                }
            }

            // Fatal errors move to the error state; non-fatal ones are only published, both after
            // withErrorCode.
            136 -> {
                val error = obj[0] as PlayerError
                if (errorCanUnlockSessionMutex) {
                    sessionInitializedMutex.safeUnlock()
                }
                val errorWithCode = withErrorCode(error)
                errorCanUnlockSessionMutex = true
                if (error.isFatal) {
                    changeStateToError(errorWithCode)
                } else {
                    reportNonFatalError(errorWithCode)
                }
            }

            // The addon manager is informed through the machine before the session listener is.
            137 -> {
                val error = obj[0] as PlayerError
                getMachine().addonManagerNativePlayerDidError(error)
                getMachine().notifyErrorToSessionListener(error)
            }

            138 -> {
                getPlayerEngineItem().resetAdBreakData()
            }

            // VPF_RETRY is returned only when playing was reached and the machine is retrying;
            // otherwise the options' context is used.
            139 -> {
                val isVPF = getMachine().enteredPlayingState && getMachine().isRetrying
                return if (isVPF) JourneyContext.VPF_RETRY else options.journeyContext
            }

            else -> return dispatch2(operationId, *obj)
        }
        return null
    }

    private fun dispatchSessionAction(index: Int, vararg args: Any?): Any? {
        var result: Any? = null
        // Reduces the action index to the range of actions handled here.
        val action = index % (0xde86398d.toInt() xor DispatchKeys.key())
        // Reduced actions not matched here continue to dispatchOperation, which hands its own
        // unmatched ids to dispatch2.
        when (action) {
            // The machine-driven retry runs on the main thread.
            140 -> {
                val error = args[0] as PlayerError
                threadScope.postInMainThreadIfNeeded {
                    machine.retrySession(error)
                }
            }
            141 -> {
                val position = args[0] as Long
                val force = args[1] as Boolean
                @Suppress("UNCHECKED_CAST")
                val callback = args[2] as (Any?) -> Unit
                threadScope.postInMainThreadIfNeeded {
                    machine.currentState.seek(position, force, callback)
                }
            }
            142 -> {
                val allow = args[0] as Boolean
                display.allowKeepScreenOn(allow)
            }
            // Screen recording is changed only when the display addons configuration enables the
            // record check.
            143 -> {
                val allow = args[0] as Boolean
                if (configuration.displayAddonsConfiguration.displayRecordCheck) {
                    display.allowScreenRecord(allow)
                }
            }
            // Download sessions stop unconditionally; other sessions stop only when asked.
            144 -> {
                val shouldStop = args[0] as Boolean
                if (sessionItem is DownloadSessionItem || shouldStop) {
                    threadScope.postInMainThreadIfNeeded {
                        machine.currentState.stop()
                    }
                }
            }
            145 -> threadScope.postInMainThreadIfNeeded(true) {
                machine.currentState.pause()
            }
            // The addon manager hears about an audio track only when its id differs from the
            // current selection. A null track clears the selection without any notification.
            146 -> {
                val data = args[0] as AudioTrackMetaData?
                if (data != null) {
                    val selectedAudioTrack = this.selectedAudioTrack
                    if (selectedAudioTrack == null || selectedAudioTrack.id != data.id) {
                        addonManager.nativePlayerDidSetAudioTrack(data.toCommon())
                    }
                }
                this.selectedAudioTrack = data
            }
            // The first report always reaches the addon manager, even a null track; later reports
            // do so only when the id changes. For example, null followed by null notifies once.
            147 -> {
                val data = args[0] as TextTrackMetaData?
                if (!selectedTextTrackHasBeenSet || selectedTextTrack?.id != data?.id) {
                    selectedTextTrackHasBeenSet = true
                    addonManager.nativePlayerDidSetTextTrack(data?.toCommon())
                }
                selectedTextTrack = data
            }
            148 -> {
                val error = args[0] as PlayerError
                // Only a 4K SDR stream encoded as H265 is retried on this error.
                val capabilities = ovpCapabilities
                result = playerErrorChecker.shouldRetryOn4kSdrAssetError(error) &&
                    capabilities != null &&
                    capabilities.colorSpace == OVP.ColorSpace.SDR &&
                    capabilities.vCodec == OVP.VideoCodec.H265
            }
            // Retries only fatal errors while the machine is not already retrying. Before playing,
            // only the 4K SDR rule retries; after end-of-event or for "DAC" errors there is no
            // retry. Otherwise the rate limit must be set and exceeded: a limit of 60000 with the
            // last attempt 90000 ms ago gives true, and 30000 ms ago gives false.
            149 -> {
                val error = args[0] as PlayerError
                result = if (error.isFatal && !machine.isRetrying) {
                    if (!machine.enteredPlayingState && shouldRetryOn4kSdrAssetError(error)) {
                        true
                    } else if (!machine.enteredPlayingState ||
                        machine.endOfEventReceived ||
                        error.code == "DAC"
                    ) {
                        false
                    } else {
                        val rateLimit = options.sessionRetryRateLimitInMilliseconds
                        rateLimit != null && clock.now() - lastRetryAttempt > rateLimit.toLong()
                    }
                } else {
                    false
                }
            }
            // Returns a Deferred from the main-thread scope that wraps the content manager's
            // handling of the response.
            150 -> {
                val response = args[0] as PlayoutResponse
                val item = args[1] as PrefetchedItem?
                result = mainThreadCoroutineScope.async {
                    sessionContentManager.handlePlayoutResponse(response, item)
                }
            }
            // The async scope is cancelled first, so sessionDidEnd is launched on the separate
            // session-initialised scope, which that cancellation does not touch.
            152 -> {
                asyncCoroutineScope.coroutineContext.cancel()
                sessionContentManager.stopHeartbeat(sessionItem)
                bufferingTimer?.stop()
                sessionInitializedCoroutineScope.launch {
                    addonManager.sessionDidEnd()
                }
                playheadTriggerController.clearTriggers()
            }
            153 -> threadScope.postInMainThreadIfNeeded(true) {
                machine.currentState.play()
            }
            // Blocks the caller until the display height has been read on the foreground thread.
            154 -> result = threadScope.runInForegroundBlocking {
                display.getVideoHeight()
            }
            // Precursor progress is mirrored into the machine's state. DRM activation instead
            // turns off screen recording.
            155 -> {
                val state = args[0] as PrecursorSessionState
                when (state) {
                    PrecursorSessionState.AddonManagerInit -> machine.currentState.addonManagerInit()
                    PrecursorSessionState.MakingPlayoutRequest -> machine.currentState.makingPlayoutRequest()
                    PrecursorSessionState.ActivatingDrm -> machine.currentState.activatingDRM()
                    PrecursorSessionState.DrmActivated -> setAllowScreenRecord(false)
                    PrecursorSessionState.FetchingAds -> machine.currentState.fetchingAds()
                    else -> Unit
                }
            }
            // A non-numeric extended status becomes -1.
            156 -> {
                val error = args[0] as PlaybackDrmError
                val formattedErrorCode = getFormattedErrorCode(error.errorCode)
                val extendedStatus = error.extendedStatus.toIntOrNull() ?: -1
                result = PlaybackDrmError(formattedErrorCode, extendedStatus)
            }
            // A null isFatal keeps the error's own fatality, and the original error is kept as the
            // cause.
            157 -> {
                val error = args[0] as PlayerError
                val isFatal = args[1] as Boolean?
                val formattedErrorCode = getFormattedErrorCode(error.errorCode)
                val message = error.message
                val extendedStatus = error.extendedStatus
                val fatal = isFatal ?: error.isFatal
                val lastKnownPosition = error.lastKnownPosition
                result = PlayerError(formattedErrorCode, message, fatal, extendedStatus, lastKnownPosition, error)
            }
            else -> return dispatchOperation(action, *args)
        }
        return result
    }

    // Routes a call to the member implementation selected by its method id.
    private fun dispatch2(methodId: Int, vararg args: Any?): Any? {
        // Reduced in the same way as the other dispatchers; values not matched here return null.
        when (methodId % (0xde86398d.toInt() xor DispatchKeys.key())) {
            // Listeners are notified on the main thread with the breaks, the position and whether
            // the seek finished.
            1 -> {
                val position = args[0] as Long
                val isSeekFinished = args[1] as Boolean
                val adBreaks = args[2] as List<AdBreakData>
                threadScope.postInMainThreadIfNeeded {
                    adListeners.forEach { it.onAdBreaksForPlaybackStartReceived(adBreaks, position, isSeekFinished) }
                }
            }
            2 -> return errorCanUnlockSessionMutex
            3 -> return sessionInitialized
            4 -> return sessionInitializedMutex
            5 -> return sessionTerminated
            // True when the position lies within the tolerance before some break's start or after
            // its end, or inside the break.
            6 -> {
                val position = args[0] as Long
                return adBreaks.any { adBreak ->
                    val start = adBreak.dispatch(410803) as Long
                    // Margin allowed around the ad break bounds
                    val tolerance = LongKeys.key() xor -0x4ec7814c32b17fb7L
                    position <= (adBreak.dispatch(552714) as Long) + tolerance && start - tolerance <= position
                }
            }
            // Collection runs on the async scope, so cancelling that scope in case 152 stops it.
            7 -> {
                asyncCoroutineScope.launch { sessionPrecursor.collect() }
            }
            // Capabilities are kept for the 4K SDR check. Prefetch states go to the startup timer
            // only when the precursor holds prefetched responses, and playback preparation runs on
            // the async scope with any prefetched item.
            8 -> {
                val playoutResponse = args[0] as PlayoutResponse
                ovpCapabilities = playoutResponse.asset?.format
                if (sessionPrecursor.hasPrefetchedResponses(sessionItem)) {
                    videoStartupTimer.prefetchEvents = sessionPrecursor.prefetchStates
                }
                val prefetchedItem: PrefetchedItem? = sessionPrecursor.getPrefetchedItemOrNull(sessionItem)
                asyncCoroutineScope.launch { preparePlayback(playoutResponse, prefetchedItem) }
            }
            400 -> {
                adListeners.add(args[0] as AdEventListener)
            }
            // The subtitle choice is also cleared in the retry cache, so a retry does not restore
            // it.
            1109 -> {
                threadScope.postInMainThreadIfNeeded { playerEngineItem.disableSubtitles() }
                sessionRetryCache.setSelectedSubtitles(null)
            }
            // The addon manager is told directly, and the session listener is told on the main
            // thread.
            1192 -> {
                val droppedFrames = args[0] as Int
                addonManager.onDroppedFrames(droppedFrames)
                threadScope.postInMainThreadIfNeeded { sessionListener?.onDroppedFrames(droppedFrames) }
            }
            1264 -> {
                // Waiting during PIN entry is handled internally, so ending it here has no effect
                if (machine.currentState !is StateWaitingForPIN && waitsForUserInput > 0) {
                    addonManager.userInputWaitEnded()
                    waitsForUserInput = waitsForUserInput.dec()
                }
            }
            // Checks for the main thread before reading the position.
            1856 -> {
                checkMainThreadOrRaiseException()
                return getCurrentPositionInMilliseconds()
            }
            // Launched on the async scope combined with job, so this work is parented by job. The
            // completion receives the fetched data, which may be null.
            3232 -> {
                val position = args[0] as Long
                val completionBlock = args[1] as (ThumbnailData?) -> Unit
                (asyncCoroutineScope + job).launch { completionBlock(fetchThumbnail(position)) }
            }
            3346 -> return videoStartupTimer.vstOutput
            3347 -> return videoStartupTimer.vstTotals
            3403 -> {
                checkMainThreadOrRaiseException()
                return playerEngineItem.videoSize
            }
            3440 -> {
                checkMainThreadOrRaiseException()
                return playerEngineItem.volume
            }
            3716 -> {
                threadScope.postInMainThreadIfNeeded { playerEngineItem.hideDebugVideoView() }
            }
            // Only Live and SingleLiveEvent sessions can be near the edge. End 100000, position
            // 97000 and tolerance 5000 give 3000 ≤ 5000, so the result is true.
            3994 -> {
                return when (sessionItem.assetType) {
                    PlaybackType.Live, PlaybackType.SingleLiveEvent -> {
                        currentSeekableTimeRange.end - currentPosition <= options.liveEdgeToleranceMilliseconds
                    }
                    else -> false
                }
            }
            4098 -> {
                addonManager.liveEdgeDeltaUpdated(args[0] as Long)
            }
            4245 -> {
                val offset = args[0] as Int
                threadScope.postInMainThreadIfNeeded { playerEngineItem.moveSubtitles(offset) }
            }
            // The mute state goes to the engine on the main thread, into the retry cache, and into
            // options.startMuted, so later restarts begin in the same state.
            4259 -> {
                val muted = args[0] as Boolean
                threadScope.postInMainThreadIfNeeded { playerEngineItem.mute(muted) }
                sessionRetryCache.setMuteOn(muted)
                options.startMuted = muted
            }
            4351 -> {
                args[0] as String
                args[1] as String
            }
            // Non-linear ads are replaced outright. Linear breaks are forwarded only when the list
            // is non-empty, so an empty list keeps the previous breaks.
            4438 -> {
                val adBreakDataHolder = args[0] as AdBreakData
                nonLinearAds.apply {
                    clear()
                    addAll(adBreakDataHolder.nonLinearAds)
                }
                val adBreaks = adBreakDataHolder.adBreaks
                if (!adBreaks.isEmpty()) {
                    onAdBreakDataReceived(adBreaks)
                }
            }
            4439 -> {
                val newAdBreaks = args[0] as List<AdBreakData>
                // After SSAI release, new lists are ignored entirely.
                if (!ssaiReleased) {
                    adBreaks.apply {
                        clear()
                        addAll(newAdBreaks)
                    }
                    addonManager.onAdBreakDataReceived(newAdBreaks)
                    // For live types, only SSAI-inserted breaks go to the engine item, and only
                    // when there is at least one.
                    if (PlaybackType.isLivePlaybackType(sessionItem.assetType)) {
                        newAdBreaks.filter { it.insertionInfo().type == AdInsertionType.SSAI }.apply {
                            if (isNotEmpty()) {
                                playerEngineItem.onLiveSsaiAdBreakDataReceived(this)
                            }
                        }
                    }
                    threadScope.postInMainThreadIfNeeded {
                        adListeners.forEach { it.onAdBreakDataReceived(newAdBreaks) }
                    }
                }
            }
            // The stored copy is preferred over the given break. Listeners hear only about breaks
            // that have ads, while the addon manager and engine item are told regardless.
            4442 -> {
                val matchingAdBreak = getMatchingAdBreakFromPrivateState(args[0] as AdBreakData) ?: args[0] as AdBreakData
                if (!matchingAdBreak.ads().isEmpty()) {
                    threadScope.postInMainThreadIfNeeded {
                        adListeners.forEach { it.onAdBreakEnded(matchingAdBreak) }
                    }
                }
                inAdBreak = false
                addonManager.onAdBreakEnded(matchingAdBreak)
                playerEngineItem.onAdBreakEnded(matchingAdBreak)
                // When watched breaks are skipped, a playhead trigger built for this break is
                // added if the factory returns one.
                if (shouldSkipWatchedAdBreaks()) {
                    val skipAdPlayheadTrigger: PlayheadTrigger? =
                        PlayheadTriggerFactory.getSkipAdPlayheadTrigger(playerEngineItem, matchingAdBreak)
                    skipAdPlayheadTrigger?.run(playheadTriggerController::add)
                }
            }
            // While rewinding by scrubbing, break starts are ignored entirely, so inAdBreak stays
            // unchanged.
            4445 -> {
                val adBreak = args[0] as AdBreakData
                if (!isSeekingBackwards()) {
                    if (!adBreak.ads().isEmpty()) {
                        threadScope.postInMainThreadIfNeeded {
                            adListeners.forEach { it.onAdBreakStarted(adBreak) }
                        }
                    }
                    inAdBreak = true
                    addonManager.onAdBreakStarted(adBreak)
                    playerEngineItem.onAdBreakStarted(adBreak)
                }
            }
            4453 -> {
                val adData = args[0] as AdData
                val adBreak = args[1] as AdBreakData
                // Without a policy configuration the watched flag is ignored, so an ad is marked
                // watched only when the policy sets ignoreWatchedFlag to false.
                val adBreakPolicyConfiguration: AdBreakPolicyConfiguration? = configuration.adBreakPolicyConfiguration
                val ignoreWatchedFlag = adBreakPolicyConfiguration?.ignoreWatchedFlag ?: true
                val endedAdData = if (!ignoreWatchedFlag) markAdAsWatched(adData, adBreak) else adData
                val matchingAdBreak = getMatchingAdBreakFromPrivateState(adBreak)
                threadScope.postInMainThreadIfNeeded {
                    adListeners.forEach { it.onAdEnded(endedAdData, matchingAdBreak) }
                }
                addonManager.onAdEnded(endedAdData, matchingAdBreak)
            }
            // Listeners get the break as given, while the addon manager gets the stored match,
            // which may be null.
            4455 -> {
                val error = args[0] as CommonPlayerError
                val adData = args[1] as AdData?
                val adBreak = args[2] as AdBreakData
                threadScope.postInMainThreadIfNeeded {
                    adListeners.forEach { it.onAdError(error, adData, adBreak) }
                }
                addonManager.onAdError(error, adData, getMatchingAdBreakFromPrivateState(adBreak))
            }
            // Every listener is called on the calling thread, unlike the posted ad callbacks
            // around it.
            4457 -> {
                val exception = args[0] as AdInsertionException
                val iterator = adListeners.iterator()
                while (iterator.hasNext()) {
                    iterator.next().onAdInsertionException(exception)
                }
            }
            // The same position data goes to listeners on the main thread and to the addon manager
            // directly.
            4462 -> {
                val position = args[0] as Long
                val duration = args[1] as Long
                val adData = args[2] as AdData
                val adBreak = args[3] as AdBreakData
                threadScope.postInMainThreadIfNeeded {
                    adListeners.forEach { it.onAdPositionUpdate(position, duration, adData, adBreak) }
                }
                addonManager.onAdPositionUpdate(position, duration, adData, adBreak)
            }
            4464 -> {
                val adData = args[0] as AdData
                val adBreak = args[1] as AdBreakData
                threadScope.postInMainThreadIfNeeded {
                    adListeners.forEach { it.onAdSkipped(adData, adBreak) }
                }
                addonManager.onAdSkipped(adData, getMatchingAdBreakFromPrivateState(adBreak))
            }
            // Ignored while scrubbing backwards, as break starts are.
            4466 -> {
                val adData = args[0] as AdData
                val adBreak = args[1] as AdBreakData
                if (!isSeekingBackwards()) {
                    val matchingAdBreak = getMatchingAdBreakFromPrivateState(adBreak)
                    threadScope.postInMainThreadIfNeeded {
                        adListeners.forEach { it.onAdStarted(adData, matchingAdBreak) }
                    }
                    addonManager.onAdStarted(adData, matchingAdBreak)
                }
            }
            4562 -> {
                val eventData = args[0] as AdEventData
                val started = args[1] as Boolean
                threadScope.postInMainThreadIfNeeded { sessionListener?.onAdEventData(eventData, started) }
            }
            // An engine item that can induce errors receives a BufferingTimeoutException.
            // Otherwise a fatal "BLC" error goes through playbackError.
            4566 -> {
                args[1] as String
                val engineItem = playerEngineItem
                if (engineItem is PlaybackErrorInducer) {
                    engineItem.inducePlaybackError(BufferingTimeoutException("Buffering timeout reached."))
                } else {
                    playbackError(PlayerError("BLC", "Buffering timeout reached.", true))
                }
            }
            4567 -> {
                args[2] as String
            }
            4568 -> {
                args[1] as String
            }
            4659 -> {
                addonManager.onDeviceHealthUpdate(args[0] as DeviceHealthEvent)
            }
            // The end-of-event flag blocks later retries in dispatchSessionAction case 149.
            4717 -> {
                val markerPosition = args[0] as Long
                threadScope.postInMainThreadIfNeeded { sessionListener?.onEndOfEventMarkerReceived(markerPosition) }
                machine.endOfEventReceived = true
            }
            4733 -> {
                playbackError(PlayerError("PEB", "Event Boundary Error"))
            }
            4769 -> {
                addonManager.onScreenStateChanged(if (args[0] as Boolean) ScreenState.FULLSCREEN else ScreenState.NORMAL)
            }
            4930 -> {
                super<PlayerEngineItemListener>.onNewThumbnailData(args[0] as ThumbnailData?)
            }
            4983 -> {
                addonManager.nativePlayerVolumeDidChange(args[0] as Float)
            }
            5000 -> {
                addonManager.onPositionDiscontinuity(args[0] as String?)
            }
            // After release no ad breaks or ad metadata remain, later ad break lists are ignored,
            // and the listener list is emptied on the main thread.
            5097 -> {
                ssaiReleased = true
                adBreaks.clear()
                addonManager.onSSAISessionReleased()

                resetAdBreakData()

                threadScope.postInMainThreadIfNeeded { adListeners.clear() }
            }
            5232 -> {
                val timedMetaData = args[0] as CommonTimedMetaData
                threadScope.postInMainThreadIfNeeded { sessionListener?.onTimedMetaData(timedMetaData) }
            }
            // Must run on the main thread. Forced subtitles are hidden from the listener, and the
            // selected audio track and the selected text track (or null) are recorded before the
            // retry cache reapplies its stored choices.
            5255 -> {
                val audioTracks = args[0] as List<AudioTrackMetaData>
                val subtitleTracks = args[1] as List<TextTrackMetaData>
                checkMainThreadOrRaiseException()

                sessionListener?.onTracksChanged(audioTracks, subtitleTracks.filter { !it.forced })
                audioTracks.firstOrNull { it.isSelected }?.let { setSelectedAudioTrack(it) }
                setSelectedTextTrack(subtitleTracks.firstOrNull { it.isSelected })
                sessionRetryCache.applyTracks(threadScope, selectedAudioTrack?.id, selectedTextTrack?.id, this)
            }
            5274 -> {
                args[0] as UiMode
            }
            5413 -> {
                threadScope.postInMainThreadIfNeeded { playerEngineItem.pauseNonLinearAds() }
            }
            else -> return null
        }
        return null
    }

    /**
     * The cap is cached before being applied to the current item, which may be null.
     */
    override fun setMaximumBitrate(bitrate: Long?, enforce: Boolean) {
        cachedMaximumBitrate = MaximumBitrate(bitrate, enforce)
        playerEngineItem.setMaximumBitrate(bitrate, enforce)
    }

    /**
     * Call once before use. It sets the machine's initial state, starts listening for precursor
     * responses, then takes sessionInitializedMutex on the async scope; error and player-state
     * callbacks unlock it.
     */
    fun setup() {
        machine.initialState()
        listenForPrecursorResponses()
        asyncCoroutineScope.launch {
            sessionInitializedMutex.lock()
        }
    }

    /**
     * Reapplies the cached volume through the thread scope.
     */
    private fun applyCachedVolume() {
        sessionRetryCache.applyVolume(threadScope, this)
    }

    /**
     * External display errors take a separate machine transition from other player errors.
     */
    private fun deliverError(error: PlayerError) {
        if (isExternalDisplayError(error)) {
            machine.currentState.playerExternalDisplayPresent(error)
        } else {
            machine.currentState.playerErrored(error)
        }
    }

    private fun destroyPlayer() {
        threadScope.postInMainThreadIfNeeded {
            disposePlayerEngine()
        }
    }

    // Starts from the beginning when the position is at or past the end of the content
    private fun determineStartPosition(startPositionMs: Long, durationMs: Long, endPositionMs: Long?): Long =
        if (startPositionMs >= durationMs ||
            (endPositionMs != null && endPositionMs > 0L && startPositionMs >= endPositionMs)
        ) 0L else startPositionMs

    /**
     * The engine is destroyed before its views are removed from the container.
     */
    private fun disposePlayerEngine() {
        playerEngine.destroy()
        videoView.videoContainer.removeAllViews()
    }

    /**
     * Holds the list's monitor while calling back, so the callback runs under that lock.
     */
    private fun iterateAdListeners(callback: (AdEventListener) -> Unit) {
        synchronized(adListeners) {
            this.adListeners.forEach { adEventListener ->
                callback(adEventListener)
            }
        }
    }

    /**
     * An external-display event raises the EDD error path, and UI actions are forwarded to the
     * session listener on the main thread.
     */
    override fun onAddonManagerAction(addonManagerAction: AddonManagerAction) {
        when (addonManagerAction) {
            is AddonEventAction -> when (addonManagerAction.event) {
                AddonEvent.ExternalDisplayDetected -> externalDisplayDetected()
                else -> TODO()
            }
            is UiAction -> threadScope.postInMainThreadIfNeeded {
                sessionListener?.onAddonManagerAction(addonManagerAction)
            }
            else -> Unit
        }
    }

    override fun pause() {
        threadScope.postInMainThreadIfNeeded {
            machine.currentState.pauseSession()
        }
    }

    override fun playbackBitrateChanged(bitrate: Int) {
        addonManager.bitrateChanged(bitrate)
        threadScope.postInMainThreadIfNeeded {
            sessionListener?.onBitrateChanged(bitrate)
        }
    }

    /**
     * The position is mapped to main-content time before notifying. When it falls inside a
     * stitched ad, the ad's playback time within itself and within its break is also reported
     * through onAdPositionUpdate.
     */
    override fun playbackCurrentTimeChanged(positionMs: Long, bufferedPositionMs: Long) {
        val timeline: StitchedTimeline = StitchedUtils.convertStitchedToMainContentPositionMillis(
            adBreaks.getSSAIdBreaks(),
            positionMs
        )
        notifyPlaybackCurrentTimeChanged(positionMs, timeline.mainContentPlaybackTimeMS)
        val adStatus: StitchedAdvert = timeline.adStatus ?: return
        onAdPositionUpdate(adStatus.adPlaybackTimeMS, adStatus.adBreakPlaybackTimeMS, adStatus.ad, adStatus.adBreak)
    }

    /**
     * Unlocks the session mutex before the machine receives the reformatted DRM error.
     */
    override fun playbackDrmError(error: PlaybackDrmError) {
        sessionInitializedMutex.safeUnlock()
        machine.currentState.playerErrored(withErrorCode(error))
    }

    /**
     * Without live SSAI, the range is rebuilt without stitched ads and keeps the stream start
     * time. Live SSAI uses the main-content range the engine supplies.
     */
    override fun onPlaybackDurationChanged(
        seekableTimeRange: SeekableTimeRange,
        mainContentSeekableTimeRange: SeekableTimeRange
    ) {
        notifyPlaybackDurationChanged(
            seekableTimeRange,
            if (!isLiveSSAI()) {
                //If we have a timeline from SSAI, adjust the duration.
                SeekableTimeRange(
                    StitchedUtils.convertStitchedToMainContentPositionMillis(
                        adBreaks.getSSAIdBreaks(),
                        seekableTimeRange.start
                    ).mainContentPlaybackTimeMS,
                    StitchedUtils.getDurationWithoutStitchedAds(
                        adBreaks.getSSAIdBreaks(),
                        seekableTimeRange.end
                    ),
                    streamStartTimeMs = seekableTimeRange.streamStartTimeMs
                )
            } else {
                mainContentSeekableTimeRange
            }
        )
    }

    /**
     * Errors eligible for retry are retried at once; others go through reportErrorAndClearSession.
     */
    override fun playbackError(error: PlayerError) {
        if (shouldRetrySession(error)) {
            retrySession(error)
        } else {
            reportErrorAndClearSession(error)
        }
    }

    override fun onFrameRateChanged(frameRate: Float) {
        addonManager.frameRateChanged(frameRate)
    }

    /**
     * The status code text becomes the error code; 503 yields "503" because no decimal status is
     * passed.
     */
    override fun playbackHttpError(statusCode: Int) {
        sessionInitializedMutex.safeUnlock()
        machine.currentState.playerErrored(
            PlayerHttpError(statusCode, getFormattedErrorCode(statusCode.toString()))
        )
    }

    /**
     * The target position is stored as the last known position before seek listeners are notified
     * on the main thread.
     */
    override fun onSeekStarted(currentPositionMs: Long, positionMs: Long) {
        machine.lastKnownPlaybackPosition = positionMs
        threadScope.postInMainThreadIfNeeded {
            notifySeekStarted(positionMs)
        }
    }

    /**
     * Synchronized so that concurrent engine callbacks reach the machine one at a time. The
     * session mutex is unlocked after every state, whether mapped or ignored.
     */
    @Synchronized
    override fun playbackStateChanged(state: PlayerState) {
        val currentState: State = machine.currentState
        when (state) {
            PlayerState.REBUFFERING -> currentState.playerRebuffering()
            PlayerState.PAUSED -> currentState.playerPaused()
            PlayerState.STOPPED -> currentState.playerStopped()
            PlayerState.PLAYING -> currentState.playerPlaying()
            PlayerState.FINISHED -> currentState.playerFinished()
            PlayerState.SEEKING -> currentState.playerSeeking()
            PlayerState.LOADING -> currentState.playerLoading()
            else -> Unit
        }
        sessionInitializedMutex.safeUnlock()
    }

    override fun onPlaybackWarning(warning: PlayerWarning) {
        addonManager.nativePlayerDidWarning(warning.toCommon())
    }

    /**
     * The retry cache's CDN is updated to the failover one, so a retry uses it.
     */
    override fun onCdnSwitched(failoverUrl: String, failoverCdn: String, playerError: PlayerError) {
        addonManager.onCdnSwitched(failoverUrl, failoverCdn, playerError.toCommon())
        sessionRetryCache.currentCdn = failoverCdn
    }

    /**
     * The addon manager receives the main-content time, not the stitched position.
     */
    override fun onSeeked(positionMs: Long) {
        val mainContentPlaybackTimeMS = StitchedUtils.convertStitchedToMainContentPositionMillis(
            adBreaks.getSSAIdBreaks(),
            positionMs
        ).mainContentPlaybackTimeMS
        threadScope.postInMainThreadIfNeeded {
            notifySeeked()
        }
        addonManager.nativePlayerDidSeek(mainContentPlaybackTimeMS)
    }

    /**
     * The default instance is replaced by the view's advertising views, read on the foreground
     * thread while the caller blocks.
     */
    override fun provideAdvertisingViews(): AdvertisingViews {
        var advertisingViews = AdvertisingViews()
        advertisingViews = threadScope.runInForegroundBlocking {
            videoView.advertisingViews
        }
        return advertisingViews
    }

    override fun removeAdBreakListener(listener: AdEventListener) {
        adListeners.removeAll { it == listener }
    }

    /**
     * All three holders are cleared together so that none keeps notifying the old listener.
     */
    override fun removeSessionEventListener() {
        this.sessionListener = null
        machine.sessionListener = null
        sessionContentManager.sessionEventListener = null
    }

    override fun resume() {
        threadScope.postInMainThreadIfNeeded {
            machine.currentState.playSession()
        }
    }

    override fun seek(
        milliseconds: Long,
        seekAround: Boolean,
        callback: ((List<AdBreakData>) -> Unit)?
    ) {
        dispatchSessionAction(461722, milliseconds, seekAround, callback)
    }

    /**
     * A backward seek is a relative seek by the negated offset, subject to seek interception.
     */
    override fun seekBackward(offsetMs: Long, isUserInitiated: Boolean, callback: ((List<AdBreakData>) -> Unit)?) {
        seekRelative(-offsetMs, isUserInitiated, callback)
    }

    override fun seekForward(
        amount: Long,
        seekAround: Boolean,
        callback: ((List<AdBreakData>) -> Unit)?
    ) {
        dispatchSessionAction(626044, amount, seekAround, callback)
    }

    /**
     * Requires a known stream start time and a target inside the range, and seeks relative to the
     * stream start. Start 1000000 and target 1060000 give a seek to 60000.
     */
    override fun seekTo(date: Date) {
        // Seeking to a date is only supported for single live events
        when (sessionItem.assetType) {
            PlaybackType.SingleLiveEvent -> {
                val seekableTimeRange = currentSeekableTimeRange
                seekableTimeRange.streamStartTimeMs
                    ?.takeIf { isInRangeForSeek(seekableTimeRange, date) }
                    ?.let { streamStartTimeMs ->
                        seek(date.time - streamStartTimeMs, true)
                    }
            }
            else -> Unit
        }
    }

    /**
     * Posted to the main thread and seeks to position 0 without seeking around ad breaks.
     */
    override fun seekToStart() {
        threadScope.postInMainThreadIfNeeded {
            seek(0L, false)
        }
    }

    /**
     * The addon manager is told before the posted selection runs, and the index is cached for
     * retries.
     */
    override fun selectAudio(index: Int) {
        threadScope.postInMainThreadIfNeeded {
            playerEngineItem.selectAudio(index)
        }
        addonManager.nativePlayerWillSetAudioTrack()
        sessionRetryCache.selectedAudio = index
    }

    override fun selectSubtitle(index: Int) {
        threadScope.postInMainThreadIfNeeded {
            playerEngineItem.selectSubtitle(index)
        }
        sessionRetryCache.selectedSubtitles = index
    }

    override fun setVolume(volume: Float) {
        threadScope.postInMainThreadIfNeeded {
            playerEngineItem.setVolume(volume)
        }
        sessionRetryCache.selectedVolume = volume
    }

    override fun shouldSkipWatchedAdBreaks() = dispatchSessionAction(402533) as Boolean

    override fun shutdown() {
        threadScope.postInMainThreadIfNeeded {
            shutdownInternal()
        }
    }

    /**
     * Stops and detaches everything, clears ad listeners, disposes the engine on the main thread,
     * then releases the prefetching controller.
     */
    private fun shutdownInternal() {
        stopInternal()
        removeSessionEventListener()
        adListeners.clear()
        threadScope.postInMainThreadIfNeeded {
            disposePlayerEngine()
        }
        prefetchingController?.release()
    }

    /**
     * Waits during PIN entry are neither counted nor reported.
     */
    override fun startWaitingForUserInput() {
        // Waiting for user input during PIN entry is handled internally
        if (machine.currentState is StateWaitingForPIN) {
            return
        }
        addonManager.userInputWaitStarted()
        waitsForUserInput++
    }

    override fun thumbnailsAvailable() {
        sessionListener?.onAvailableThumbnails()
    }

    override fun unmute() {
        threadScope.postInMainThreadIfNeeded {
            playerEngineItem.unmute()
        }
    }

    /**
     * The addon update runs on the async scope, so it does not run once case 152 has cancelled
     * that scope.
     */
    override fun updateAssetMetadata(assetMetadata: AssetMetadata) {
        asyncCoroutineScope.launch {
            addonManager.updateAssetMetadata(assetMetadata)
        }
    }

    @VisibleForTesting
    fun adBreakAwareSeek(
        position: Long,
        seekAround: Boolean,
        adBreaks: List<AdBreakData>
    ) {
        dispatchSessionAction(156850, position, seekAround, adBreaks)
    }

    override fun addAdvertEventListener(listener: AdEventListener) {
        dispatchSessionAction(545637, listener)
    }

    override fun disableSubtitles() {
        dispatchSessionAction(75799)
    }

    override fun droppedFrames(count: Int) {
        dispatchSessionAction(359704, count)
    }

    override fun endWaitingForUserInput() {
        dispatchSessionAction(113299)
    }

    override val currentPosition: Long
        @UiThread get() = dispatchSessionAction(136298) as Long

    internal fun getErrorCanUnlockSessionMutex() = dispatchSessionAction(709557) as Boolean

    internal fun getSessionInitialized() = dispatchSessionAction(530302) as Boolean

    internal fun getSessionInitializedMutex() = dispatchSessionAction(246481) as Mutex

    internal fun getSessionTerminated() = dispatchSessionAction(410800) as Boolean

    override fun getThumbnailFor(
        time: Long,
        callback: (Bitmap) -> Unit
    ) {
        dispatchSessionAction(705318, time, callback)
    }

    override val vSTLogs: String?
        get() = dispatchSessionAction(167664) as String?

    override val vSTTotals: List<VideoStartupTimeDataItem>
        get() = dispatchSessionAction(675557) as List<VideoStartupTimeDataItem>

    override val videoDimensions: Pair<Int, Int>
        @UiThread get() = dispatchSessionAction(548640) as Pair<Int, Int>

    override val volume: Float
        @UiThread get() = dispatchSessionAction(70661) as Float

    override fun hideDebugVideoView() {
        dispatchSessionAction(377166)
    }

    override fun isNearLiveEdge() = dispatchSessionAction(18932) as Boolean

    @VisibleForTesting
    fun isSeekAroundAdBreak(position: Long) = dispatchSessionAction(156855, position) as Boolean

    internal fun listenForPrecursorResponses() {
        dispatchSessionAction(313705)
    }

    override fun liveEdgeDeltaUpdated(delta: Long) {
        dispatchSessionAction(131071, delta)
    }

    override fun moveSubtitleVertically(offset: Int) {
        dispatchSessionAction(609234, offset)
    }

    override fun mute(muted: Boolean) {
        dispatchSessionAction(556965, muted)
    }

    override fun notifyWarning(title: String, message: String) {
        dispatchSessionAction(161200, title, message)
    }

    override fun onAdBreakDataReceived(data: AdBreakData) {
        dispatchSessionAction(422702, data)
    }

    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {
        dispatchSessionAction(64191, adBreaks)
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        dispatchSessionAction(183698, adBreak)
    }

    override fun onAdBreakStarted(adBreak: AdBreakData) {
        dispatchSessionAction(661717, adBreak)
    }

    override fun onAdEnded(ad: AdData, adBreak: AdBreakData) {
        dispatchSessionAction(691601, ad, adBreak)
    }

    override fun onAdError(e: CommonPlayerError, ad: AdData?, adBreak: AdBreakData) {
        dispatchSessionAction(288277, e, ad, adBreak)
    }

    override fun onAdInsertionException(e: AdInsertionException) {
        dispatchSessionAction(422721, e)
    }

    override fun onAdPositionUpdate(
        position: Long,
        duration: Long,
        ad: AdData,
        adBreak: AdBreakData
    ) {
        dispatchSessionAction(213594, position, duration, ad, adBreak)
    }

    override fun onAdSkipped(ad: AdData, adBreak: AdBreakData) {
        dispatchSessionAction(288286, ad, adBreak)
    }

    override fun onAdStarted(ad: AdData, adBreak: AdBreakData) {
        dispatchSessionAction(706552, ad, adBreak)
    }

    override fun onBoundaryEventDetected(event: AdEventData, forward: Boolean) {
        dispatchSessionAction(482578, event, forward)
    }

    override fun onBufferingTimeout(timeout: Long, tag: String) {
        dispatchSessionAction(743997, timeout, tag)
    }

    override fun onBufferingTimerCancel(e: Throwable?, timeout: Long, tag: String) {
        dispatchSessionAction(236106, e, timeout, tag)
    }

    override fun onBufferingTimerStarted(timeout: Long, tag: String) {
        dispatchSessionAction(116603, timeout, tag)
    }

    override fun onDeviceHealthEventReceived(event: DeviceHealthEvent) {
        dispatchSessionAction(594710, event)
    }

    override fun onEndOfEventMarkerReceived(position: Long) {
        dispatchSessionAction(303477, position)
    }

    override fun onEventBoundaryError() {
        dispatchSessionAction(71954)
    }

    override fun onFullScreenChange(fullScreen: Boolean) {
        dispatchSessionAction(452909, fullScreen)
    }

    override fun onNewThumbnailData(data: Any) {
        dispatchSessionAction(714485, data)
    }

    override fun onPlayerVolumeChanged(volume: Float) {
        dispatchSessionAction(550220, volume)
    }

    @UiThread
    internal fun onPlayoutResponse(response: PlayoutResponse) {
        dispatchSessionAction(59760, response)
    }

    override fun onPositionDiscontinuity(reason: String?) {
        dispatchSessionAction(662272, reason)
    }

    override fun onSSAISessionReleased() {
        dispatchSessionAction(662369)
    }

    override fun onTimedMetaData(metaData: CommonTimedMetaData) {
        dispatchSessionAction(266647, metaData)
    }

    @UiThread
    override fun onTracksChanged(
        audioTracks: List<AudioTrackMetaData>,
        textTracks: List<TextTrackMetaData>
    ) {
        dispatchSessionAction(528085, audioTracks, textTracks)
    }

    override fun onUiModeChanged(mode: UiMode) {
        dispatchSessionAction(184530, mode)
    }

    override fun performAction(action: AdAction) {
        dispatchSessionAction(386344, action)
    }

    override fun play() {
        dispatchSessionAction(177228)
    }

    override fun playbackDurationChanged(
        previousRange: SeekableTimeRange,
        newRange: SeekableTimeRange
    ) {
        dispatchSessionAction(326626, previousRange, newRange)
    }

    override fun playbackFrameRateChanged(frameRate: Float) {
        dispatchSessionAction(57744, frameRate)
    }

    override fun playbackSeekStarted(from: Long, to: Long) {
        dispatchSessionAction(476013, from, to)
    }

    override fun playbackWarning(warning: PlayerWarning) {
        dispatchSessionAction(117504, warning)
    }

    override fun playerCdnSwitched(audioUrl: String, videoUrl: String, error: PlayerError) {
        dispatchSessionAction(737433, audioUrl, videoUrl, error)
    }

    override fun playerDidSeek(position: Long) {
        dispatchSessionAction(632869, position)
    }

    override fun provideAdvertisingOverlayViews() = dispatchSessionAction(640428) as List<Any>

    override fun removeAdvertEventListener(listener: AdEventListener) {
        dispatchSessionAction(640736, listener)
    }

    override fun seekBack(
        amount: Long,
        seekAround: Boolean,
        callback: ((List<AdBreakData>) -> Unit)?
    ) {
        dispatchSessionAction(162964, amount, seekAround, callback)
    }

    override fun seekToLive() {
        dispatchSessionAction(260072)
    }

    override fun seekToPlaybackStart() {
        dispatchSessionAction(177917)
    }

    internal fun setErrorCanUnlockSessionMutex(value: Boolean) {
        dispatchSessionAction(14947, value)
    }

    internal fun setSessionInitialized(value: Boolean) {
        dispatchSessionAction(634876, value)
    }

    internal fun setSessionTerminated(value: Boolean) {
        dispatchSessionAction(455621, value)
    }

    override fun showDebugVideoView() {
        dispatchSessionAction(663955)
    }

    internal fun start() {
        dispatchSessionAction(500436)
    }

    override fun stop() {
        dispatchSessionAction(634184)
    }

    override fun streamHasValidThumbnails() {
        dispatchSessionAction(387722)
    }

    override fun thumbnailCacheIsWarm() {
        dispatchSessionAction(469969)
    }

    /**
     * External callers use the same routing as the member wrappers above.
     */
    override fun dispatch(op: Int, vararg args: Any?): Any? = dispatchSessionAction(op, *args)

    /**
     * clearBuffer holds the enforce flag given to setMaximumBitrate.
     */
    data class MaximumBitrate(val maxBitrateBps: Long?, val clearBuffer: Boolean)

    companion object {

        // Same value as the non-live case of dispatchOperation case 110.
        const val VOD_PRE_ADBREAK_THRESHOLD_MS = 1_000L

        const val VOD_POST_ADBREAK_THRESHOLD_MS = 1_000L

        // Same value as the live case of dispatchOperation case 110.
        const val LINEAR_PRE_ADBREAK_THRESHOLD_MS = 6_000L

        const val LINEAR_POST_ADBREAK_THRESHOLD_MS = 6_000L

        // The %s placeholder takes the name of the method that was called.
        const val WAITING_FOR_INPUT_MSG =
            "Waiting for user input during PIN entry is " +
                    "handled internally, do not call `SessionController#%s()` " +
                    "when the PIN is entered as it " +
                    "has no effect"

        const val SEEK_AROUND_ADBREAK_EXACT_THRESHOLD_IN_MILLIS = 10_000L

        // Routes a call by index; indices not handled here go on to dispatch2.
        // For the default-argument cases, a set bit in args[3] means the optional argument is left out.
        @JvmStatic
        fun dispatch(id: Int, vararg args: Any?): Any? {
            var result: Any? = null
            // Reduced with its own key. args[0] is the controller, and the remaining args are the
            // member's arguments.
            val index = id % (0xde86398d.toInt() xor DispatchKeys.mask())
            when (index) {
                67 -> (args[0] as SessionControllerImpl).setMidStreamBookmark()
                68 -> (args[0] as SessionControllerImpl).options = args[1] as SessionOptions
                69 -> (args[0] as SessionControllerImpl).overrideAutoPlay = args[1] as Boolean?
                70 -> (args[0] as SessionControllerImpl).seekStart = args[1] as Long?
                71 -> (args[0] as SessionControllerImpl).seekingTo = args[1] as Long?
                72 -> (args[0] as SessionControllerImpl).ssaiReleased = args[1] as Boolean
                73 -> result = (args[0] as SessionControllerImpl)
                    .startPlayerEngineItemAsync(args[1] as PlayoutResponse, args[2] as PrefetchedItem?)
                74 -> (args[0] as SessionControllerImpl).stopPlayerInMainThreadIfNeeded()
                75 -> result = (args[0] as SessionControllerImpl).timelineCurrentPosition()
                76 -> result = (args[0] as SessionControllerImpl)
                    .withErrorCode(args[1] as PlayerError, args[2] as Boolean?)
                // Returns a bound property reference rather than its value, so readers see the
                // precursor's addon manager at the time they read it.
                89 -> {
                    val impl = args[0] as SessionControllerImpl
                    result = impl.sessionPrecursor::addonManager
                }
                91 -> {
                    val impl = args[0] as SessionControllerImpl
                    result = impl.sessionMetadata::assetMetadata
                }
                99 -> {
                    val impl = args[0] as SessionControllerImpl
                    val code = args[1] as String
                    val number = args[2] as Long?
                    val flags = args[3] as Int
                    // Bit 2 of the flags drops the status: flags 2 formats the code without it,
                    // and flags 0 passes it.
                    result = impl.getFormattedErrorCode(code, if ((flags and 2) != 0) null else number)
                }
                121 -> {
                    val impl = args[0] as SessionControllerImpl
                    val response = args[1] as PlayoutResponse
                    val item = args[2] as PrefetchedItem?
                    val flags = args[3] as Int
                    // Bit 2 of the flags drops the prefetched item, so initialisation runs as if
                    // none was given.
                    impl.initPlayerEngineItem(response, if ((flags and 2) != 0) null else item)
                }
                151 -> {
                    val impl = args[0] as SessionControllerImpl
                    val response = args[1] as PlayoutResponse
                    val item = args[2] as PrefetchedItem?
                    val flags = args[3] as Int
                    result = impl.startPlayerEngineItemAsync(response, if ((flags and 2) != 0) null else item)
                }
                158 -> {
                    val impl = args[0] as SessionControllerImpl
                    val error = args[1] as PlayerError
                    val flag = args[2] as Boolean?
                    val flags = args[3] as Int
                    // Bit 1 of the flags drops the live-SSAI flag, leaving withErrorCode's default
                    // of null.
                    result = impl.withErrorCode(error, if ((flags and 1) != 0) null else flag)
                }
                else -> return dispatch2(index, *args)
            }
            return result
        }

        // Gives code outside this class access to the controller's private members, selected by index;
        // args[0] is the controller, the remaining args are the member's arguments.
        @JvmStatic
        fun accessMember(memberIndex: Int, vararg args: Any?): Any? {
            var result: Any? = null
            // Reduced with its own key; indices that match no case yield null.
            when (memberIndex % (0xde86398d.toInt() xor DispatchKeys.dispatchKey())) {
                17 -> (args[0] as SessionControllerImpl).bufferingAfterRetry()
                18 -> (args[0] as SessionControllerImpl).clearPlayerEngineItem()
                19 -> result = (args[0] as SessionControllerImpl)
                    .computeEndOfStreamBookmark(args[1] as Long, args[2] as Long, args[3] as Long?)
                20 -> (args[0] as SessionControllerImpl).disposeView()
                21 -> (args[0] as SessionControllerImpl).forEachAdListener(args[1] as (AdEventListener) -> Unit)
                22 -> result = (args[0] as SessionControllerImpl).adBreaks
                23 -> result = (args[0] as SessionControllerImpl).getAdBreaksForLoadingPlayerEngineItem()
                24 -> result = (args[0] as SessionControllerImpl).adListeners
                25 -> result = (args[0] as SessionControllerImpl).getAddonManager()
                26 -> result = (args[0] as SessionControllerImpl).getAssetMetadata()
                27 -> result = (args[0] as SessionControllerImpl).asyncCoroutineScope
                28 -> result = (args[0] as SessionControllerImpl).getBookmarkService()
                29 -> result = (args[0] as SessionControllerImpl).getBufferingTimer()
                30 -> result = (args[0] as SessionControllerImpl).cachedMaximumBitrate
                31 -> result = (args[0] as SessionControllerImpl).getClock()
                32 -> result = (args[0] as SessionControllerImpl).configuration
                33 -> result = (args[0] as SessionControllerImpl).getCurrentPositionInMilliseconds()
                34 -> result = (args[0] as SessionControllerImpl).currentSeekableTimeRange
                35 -> result = (args[0] as SessionControllerImpl).getHeartbeatPositionCallback(args[1] as PlaybackType)
                36 -> result = (args[0] as SessionControllerImpl).getMachine()
                37 -> result = (args[0] as SessionControllerImpl).getMatchingAdBreakFromPrivateState(args[1] as AdBreakData)
                38 -> result = (args[0] as SessionControllerImpl).options
                39 -> result = (args[0] as SessionControllerImpl).overrideAutoPlay
                40 -> result = (args[0] as SessionControllerImpl).getPlayerEngineItem()
                41 -> result = (args[0] as SessionControllerImpl).getPlayheadTriggerController()
                42 -> result = (args[0] as SessionControllerImpl).seekStart
                43 -> result = (args[0] as SessionControllerImpl).getSessionCapabilities()
                44 -> result = (args[0] as SessionControllerImpl).sessionContentManager
                45 -> result = (args[0] as SessionControllerImpl).sessionInjector
                46 -> result = (args[0] as SessionControllerImpl).sessionItem
                47 -> result = (args[0] as SessionControllerImpl).sessionListener
                48 -> result = (args[0] as SessionControllerImpl).sessionPrecursor
                49 -> result = (args[0] as SessionControllerImpl).sessionRetryCache
                50 -> result = (args[0] as SessionControllerImpl).tag
                51 -> result = (args[0] as SessionControllerImpl).threadScope
                52 -> result = (args[0] as SessionControllerImpl).getVideoStartupTimer()
                53 -> (args[0] as SessionControllerImpl).handlePrecursorResponse(args[1] as PrecursorSessionResponse)
                54 -> (args[0] as SessionControllerImpl).initPeriodicBookmarkingIfNeeded()
                55 -> (args[0] as SessionControllerImpl).initPlayerEngineItem(args[1] as PlayoutResponse, args[2] as PrefetchedItem?)
                56 -> result = (args[0] as SessionControllerImpl).mutateSessionOptionsForRetry(args[1] as PlayerError, args[2] as Long)
                57 -> (args[0] as SessionControllerImpl).notifyOnBookmarkSet(args[1] as Long?)
                58 -> (args[0] as SessionControllerImpl).onOverridePin()
                59 -> (args[0] as SessionControllerImpl).onPinCancelled()
                60 -> (args[0] as SessionControllerImpl).onPinSet(args[1] as String, args[2] as Boolean)
                61 -> (args[0] as SessionControllerImpl).processNonLinearAd()
                62 -> result = (args[0] as SessionControllerImpl).resolveJourneyContext()
                63 -> (args[0] as SessionControllerImpl).setAllowKeepScreenOn(args[1] as Boolean)
                64 -> (args[0] as SessionControllerImpl).setEndOfStreamBookmark(args[1] as Boolean)
                // Replaces the item without preparing it or attaching the listener, unlike
                // initPlayerEngineItem.
                65 -> (args[0] as SessionControllerImpl).internalPlayerEngineItem = args[1] as PlayerEngineItem?
                66 -> (args[0] as SessionControllerImpl).lastRetryAttempt = args[1] as Long
                else -> return null
            }
            return result
        }
    }
}
