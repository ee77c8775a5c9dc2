package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.bookmark.BookmarkService
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.PlayerEngineArgs
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.exception.PlayerErrorChecker
import com.sky.core.player.sdk.log.VideoStartupTimer
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngine
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import com.sky.core.player.sdk.prefetch.PrefetchingController
import com.sky.core.player.sdk.sessionController.fsm.StateMachine
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.time.SeekableTimeRange
import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import com.sky.core.player.sdk.ui.Display
import com.sky.core.player.sdk.ui.VideoCoreView
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.ThreadScope
import ij.AdEventListener
import ij.AdBreakData
import ij.AdBreakListener
import ij.AdvertisingConfig
import ij.NonLinearAd
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus
import kotlinx.coroutines.sync.Mutex
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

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

    private var sessionItem: SessionItem = sessionItem

    private var options: SessionOptions = options

    private val sessionMetadata: SessionMetadata = sessionMetadata

    private var sessionListener: SessionEventListener? = sessionListener

    private var prefetchingController: PrefetchingController? = prefetchingController

    private val sessionInjector: DIAware = sessionInjector
    /**
     * The argument is built from the constructor parameters when the delegate is created, so later
     * reassignment of the sessionItem or options fields does not change it.
     */
    private val sessionCapabilities by sessionInjector.instance<SessionCapabilitiesArgs, Capabilities>(
        tag = "SESSION_CAPABILITIES",
        arg = SessionCapabilitiesArgs(sessionItem, options)
    )
    /**
     * Adding a fresh parentless Job replaces the injected scope's job, so cancelling this scope
     * leaves the shared scope running, and the reverse.
     */
    private val asyncCoroutineScope: CoroutineScope =
        sessionInjector.direct.instance<CoroutineScope>("ASYNC_COROUTINE_SCOPE") + Job()

    /**
     * Must stay declared above sessionContentManager, which reads it while the constructor runs;
     * Kotlin property initializers run top to bottom.
     */
    private val sessionPrecursor: SessionPrecursor = getOrCreate()

    /**
     * hashCode tells apart log lines from different sessions alive at the same time.
     */
    private val tag: String = "SessionController#${hashCode()}"

    /**
     * All ad breaks
     */
    private val adBreaks: MutableList<AdBreakData> = mutableListOf()

    /**
     * Ad events listeners
     */
    private val adListeners: MutableList<AdEventListener> = advertEventListeners.toMutableList()

    /**
     * Global Configuration
     */
    private val configuration: Configuration = sessionInjector.direct.instance()

    /**
     * Only created when the session has a positive buffering timeout
     */
    private val bufferingTimer: BufferingTimer? by lazy {
        // Read on first access, so the timer only exists for a positive timeout; zero or a
        // negative value gives null.
        val bufferingLimitInMilliseconds = this.options.getSessionBufferingTimeout(this.configuration)
        if (bufferingLimitInMilliseconds > 0) {
            sessionInjector.direct.instance<Long, BufferingTimer>(arg = bufferingLimitInMilliseconds)
        } else null
    }

    /**
     * A SupervisorJob lets one child fail without cancelling its siblings.
     */
    private val job: CompletableJob = SupervisorJob()

    private val bookmarkService by sessionInjector.instance<BookmarkService>()

    private val videoStartupTimer: VideoStartupTimer by sessionInjector.instance<VideoStartupTimer>()

    /**
     * Non-linear ads
     */
    private val nonLinearAds: MutableList<NonLinearAd> = mutableListOf()

    /**
     * Async Threading
     */
    private val threadScope: ThreadScope = sessionInjector.direct.instance<ThreadScope>()

    private val checkMainThreadOrRaiseException: () -> Unit by sessionInjector.instance<() -> Unit>(
        tag = "MAIN_THREAD_CHECK"
    )

    /**
     * Session ready to play mutex
     */
    private val sessionInitializedMutex = Mutex(false)

    private var errorCanUnlockSessionMutex = true

    private val playheadTriggerController: PlayheadTriggerController by sessionInjector.instance()

    private var currentSeekableTimeRange: SeekableTimeRange = SeekableTimeRange(0L)

    /**
     * Clock provider
     */
    private val clock: Clock by sessionInjector.instance()

    private val sessionRetryCache = SessionRetryCache()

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
     * Built on first access rather than while the constructor runs, because it takes this
     * controller and several lazily resolved dependencies.
     */
    private val machine: StateMachine by lazy {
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
     * AdBreak Utilities
     */
    private val adPositionCalculator: AdPositionCalculator by sessionInjector.instance()

    private val videoView: VideoCoreView by sessionInjector.instance()

    private val display: Display by sessionInjector.instance()

    private val userAgent: String by sessionInjector.instance(tag = "USER_AGENT_STRING")

    private val mainThreadCoroutineScope: CoroutineScope by sessionInjector.instance(tag = "MAIN_THREAD_COROUTINE_SCOPE")

    /**
     * The PlayerEngineArgs value is built while the constructor runs, so videoView and
     * sessionCapabilities are resolved here and bufferingLimitInMilliseconds must stay declared
     * above this line.
     */
    private val playerEngine: PlayerEngine by sessionInjector.instance<PlayerEngineArgs, PlayerEngine>(
        arg = PlayerEngineArgs(videoView, sessionCapabilities, userAgent, bufferingLimitInMilliseconds)
    )

    /**
     * Computed once at construction; reassigning options later does not update it. Any override
     * other than None counts as enabled.
     */
    override val isAdInsertionEnabled: Boolean =
        this.options.getAdvertisingStrategyOverride() != AdvertisingConfig.None

}
