package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngine
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import com.sky.core.player.sdk.prefetch.PrefetchingController
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.time.SeekableTimeRange
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.bookmark.BookmarkService
import com.sky.core.player.sdk.log.VideoStartupTimer
import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import com.sky.core.player.sdk.exception.PlayerErrorChecker
import com.sky.core.player.sdk.ui.Display
import com.sky.core.player.sdk.ui.VideoCoreView

import ij.AdBreak2
import ij.AdBreakListener
import ij.AdEventListener
import ij.NonLinearAd

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

internal class SessionControllerImpl(
    private val sessionInjector: DIAware,
    private var sessionItem: SessionItem,
    private var options: SessionOptions,
    private val sessionMetadata: SessionMetadata,
    private var sessionListener: SessionEventListener?
) : SessionControllerInternal, PlayerEngineItemListener, BufferingTimer.Listener, AdBreakListener {

    override var prefetchingController: PrefetchingController? = null

    private var cachedMaximumBitrate: MaximumBitrate? = null
    private var inAdBreak = false
    private var internalPlayerEngineItem: PlayerEngineItem? = null
    private var lastRetryAttempt = 0L
    private var overrideAutoPlay: Boolean? = null
    private var ovpCapabilities: OVP.Capabilities? = null
    private var seekStart: Long? = null
    private var seekingTo: Long? = null
    private var selectedAudioTrack: AudioTrackMetaData? = null
    private var selectedTextTrack: TextTrackMetaData? = null
    private var selectedTextTrackHasBeenSet = false
    private var sessionInitialized = false
    private var sessionTerminated = false
    private var ssaiReleased = false
    private var waitsForUserInput = 0

    companion object {
        /**
         * 1_000L ms is 1 s. The linear thresholds below are 6 s, six times the VOD ones.
         */
        const val VOD_PRE_ADBREAK_THRESHOLD_MS = 1_000L
        const val VOD_POST_ADBREAK_THRESHOLD_MS = 1_000L
        const val LINEAR_PRE_ADBREAK_THRESHOLD_MS = 6_000L
        const val LINEAR_POST_ADBREAK_THRESHOLD_MS = 6_000L

        /**
         * Takes one %s format argument.
         */
        const val WAITING_FOR_INPUT_MSG =
            "Waiting for user input during PIN entry is" +
                    "handled internally, do not call `SessionController#%s()` " +
                    "when the PIN is entered as it" +
                    "has no effect"

        /**
         * 10_000L ms is 10 s.
         */
        const val SEEK_AROUND_ADBREAK_EXACT_THRESHOLD_IN_MILLIS = 10_000L
    }

    /**
     * Kodein's delegate resolves this binding on first access, not at construction.
     */
    private val sessionCapabilities: Capabilities by sessionInjector.instance()
    /**
     * direct.instance() resolves at construction, so the binding must already exist when this
     * class is created.
     */
    private val asyncCoroutineScope: CoroutineScope = sessionInjector.direct.instance()
    private val sessionPrecursor: SessionPrecursor = sessionInjector.direct.instance()

    private val tag = "SessionControllerImpl"

    private val adBreaks = mutableListOf<AdBreak2>()
    private val adListeners = mutableListOf<AdEventListener>()
    private val configuration: Configuration = sessionInjector.direct.instance()
    /**
     * Resolved on first use rather than during construction.
     */
    private val bufferingTimer: BufferingTimer by lazy { sessionInjector.direct.instance() }
    private val job = SupervisorJob()
    private val bookmarkService: BookmarkService by sessionInjector.instance()
    private val videoStartupTimer: VideoStartupTimer by sessionInjector.instance()
    private val nonLinearAds = mutableListOf<NonLinearAd>()

    private val threadScope = ThreadScope()

    private val checkMainThreadOrRaiseException: () -> Unit by sessionInjector.instance()

    /**
     * Created already locked, so any caller that locks it suspends until something unlocks it.
     */
    private val sessionInitializedMutex = Mutex(true)

    private var errorCanUnlockSessionMutex = false

    private val playheadTriggerController: PlayheadTriggerController by sessionInjector.instance()
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var currentSeekableTimeRange: SeekableTimeRange
    private val clock: Clock by sessionInjector.instance()
    private val sessionRetryCache = SessionRetryCache()
    private val playerErrorChecker: PlayerErrorChecker by sessionInjector.instance()
    private val sessionContentManager = SessionContentManager()
    /**
     * Shares the SupervisorJob, so cancelling job cancels every coroutine launched here. A failing
     * child does not cancel its siblings.
     */
    private val sessionInitializedCoroutineScope = CoroutineScope(job)

    private val machine: Any by lazy { sessionInjector.direct.instance() }

    private val bufferingLimitInMilliseconds = sessionPrecursor.bufferingLimitOverride

    private val adPositionCalculator: AdPositionCalculator by sessionInjector.instance()

    private val videoView: VideoCoreView by sessionInjector.instance()
    private val display: Display by sessionInjector.instance()
    private val userAgent: String by sessionInjector.instance()

    private val mainThreadCoroutineScope: CoroutineScope by sessionInjector.instance()

    private val playerEngine: PlayerEngine by sessionInjector.instance()
    private val isAdInsertionEnabled = configuration.featureToggles.adInsertion

}
