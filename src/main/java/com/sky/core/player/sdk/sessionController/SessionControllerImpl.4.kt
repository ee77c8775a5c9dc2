package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.bookmark.BookmarkService
import com.sky.core.player.sdk.common.AdStateCode
import com.sky.core.player.sdk.common.JourneyContext
import com.sky.core.player.sdk.common.MaxVideoFormat
import com.sky.core.player.sdk.common.areAdBreaksImminent
import com.sky.core.player.sdk.common.areAdBreaksRecent
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.PrefetchingControllerArgs
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.exception.ErrorCodeBuilder
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.PlayerErrorChecker
import com.sky.core.player.sdk.log.VideoStartupTimer
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngine
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import com.sky.core.player.sdk.prefetch.PrefetchedItem
import com.sky.core.player.sdk.prefetch.PrefetchingController
import com.sky.core.player.sdk.prefetch.PrefetchingControllerImpl
import com.sky.core.player.sdk.sessionController.fsm.StateMachine
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.time.SeekableTimeRange
import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import com.sky.core.player.sdk.ui.Display
import com.sky.core.player.sdk.ui.VideoCoreView
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.util.safeUnlock
import ij.AdBreak
import ij.AdBreakCopier
import ij.AdBreakListener
import ij.AdData
import ij.AdDataCopier
import ij.AdState
import ij.BitMaskSourceC
import ij.ConstantSourceBeta
import ij.ConstantSourceZeta
import ij.DispatchKeys
import ij.NonLinearAd

import java.util.Date

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

import org.kodein.di.DIAware

class SessionControllerImpl(

    /* injected */
    val sessionInjector: DIAware,
    private val sessionCapabilities: Lazy<Capabilities>,
    val threadScope: ThreadScope,
    private val machine: Lazy<StateMachine>,
    private val videoView: Lazy<VideoCoreView>,
    private val userAgent: Lazy<String>,
    private val videoStartupTimer: Lazy<VideoStartupTimer>,
    private val mainThreadCoroutineScope: Lazy<CoroutineScope>,
    private val display: Lazy<Display>,
    private val bookmarkService: Lazy<BookmarkService>,
    private val playheadTriggerController: Lazy<PlayheadTriggerController>,
    private val checkMainThreadOrRaiseException: Lazy<() -> Unit>,
    private val clock: Lazy<Clock>,
    private val playerEngine: Lazy<PlayerEngine>,
    private val bufferingTimer: Lazy<BufferingTimer>,
    private val adPositionCalculator: Lazy<AdPositionCalculator>,
    private val playerErrorChecker: Lazy<PlayerErrorChecker>,
    val isAdInsertionEnabled: Boolean = false,
    var sessionItem: SessionItem,
    var options: SessionOptions,
    val sessionMetadata: SessionMetadata,
    val asyncCoroutineScope: CoroutineScope,
    val sessionPrecursor: SessionPrecursor,
    val tag: String,

    ) : SessionControllerInternal, PlayerEngineItemListener, BufferingTimer.Listener, AdBreakListener {

    var inAdBreak = false

    val sessionInitializedCoroutineScope = CoroutineScope(Dispatchers.IO)
    var prefetchingController: PrefetchingController? = null

    // Strong retain the PlayerEngineItem
    var internalPlayerEngineItem: PlayerEngineItem? = null

    var seekStart: Long? = null
    var seekingTo: Long? = null

    val sessionInitializedMutex = Mutex()
    var sessionInitialized = false
    var errorCanUnlockSessionMutex = false

    val sessionRetryCache = SessionRetryCache()

    val adBreaks: MutableList<AdBreak> = mutableListOf()
    val nonLinearAds: MutableList<NonLinearAd> = mutableListOf()

    lateinit var currentSeekableTimeRange: SeekableTimeRange

    // Runs the member body selected by the operation id; ids not handled here go on to the next dispatcher
    private fun dispatchOperation(i: Int, vararg obj: Any?): Any? {
        // The id is reduced modulo a key-derived divisor, so every caller value that leaves the
        // same remainder runs the same branch.
        val operationId = i % (0xde86398d.toInt() xor DispatchKeys.intKey())
        when (operationId) {
            86 -> {
                // Breaks that hold no ads are left out.
                return adBreaks.filter { it.ads.isNotEmpty() }
            }

            87 -> return adPositionCalculator.value
            88 -> return sessionPrecursor.addonManager
            90 -> return sessionMetadata.assetMetadata
            92 -> return bookmarkService.value
            93 -> return bufferingTimer.value
            94 -> return checkMainThreadOrRaiseException.value
            95 -> return clock.value
            96 -> {
                // Live SSAI reads the raw player position; other cases convert it using only the
                // SSAI breaks.
                return if (isLiveSSAI()) {
                    getPlayerEngineItem().currentPositionInMilliseconds
                } else {
                    getAdPositionCalculator().convertPositionInMilliseconds(
                        getPlayerEngineItem(),
                        adBreaks.getSSAIdBreaks()
                    )
                }
            }

            97 -> return display.value
            98 -> {
                // Ad-state precedence: an active break wins, then an imminent break, then a recent
                // one. Otherwise the position counts as main content.
                return {
                    val code = obj[0] as String
                    val position = obj[1] as Long?
                    ErrorCodeBuilder(code)
                        .withAdState(
                            when {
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

            100 -> {
                val playbackType = obj[0] as PlaybackType
                // Returns a function rather than a value, so the position is read each time it is
                // invoked.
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
                val adBreak = obj[0] as AdBreak
                // Prefers the stored ad break with the matching key, so the caller gets the
                // current copy. It returns the argument when no stored break matches.
                return adBreaks.firstOrNull { (it.dispatch(351051) as Long) == (adBreak.dispatch(74698) as Long) }
                    ?: adBreak
            }

            104 -> {
                prefetchingController = PrefetchingControllerFactory(
                    PrefetchingControllerArgs(sessionItem, options, sessionMetadata, asyncCoroutineScope),
                    sessionInjector
                ).getOrCreate(prefetchingController)
                // The controller is stored so the next call passes it back to getOrCreate. The
                // cast throws for any other PrefetchingController implementation.
                return (prefetchingController as PrefetchingControllerImpl).sessionPrecursor
            }

            105 -> return playerEngine.value
            106 -> {
                // Created once and kept, so every later call returns the same item.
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

            110 -> {
                // 6000 ms for live asset types, 1000 ms otherwise.
                return if (PlaybackType.isLivePlaybackType(sessionItem.assetType)) 6000L else 1000L
            }

            111 -> {
                var position = obj[0] as Long
                // Live retries take their position from calcSleRetryPosition. Non-live retries
                // inside an ad break are shifted by a fixed offset; other positions are returned
                // unchanged.
                if (PlaybackType.isLivePlaybackType(sessionItem.assetType)) {
                    position = calcSleRetryPosition(position)
                } else if (inAdBreak) {
                    position += ConstantSourceZeta.longKey() xor 0x306f93fea226d8cfL
                }
                return position
            }

            112 -> return sessionCapabilities.value
            113 -> return userAgent.value
            114 -> return videoStartupTimer.value
            115 -> return videoView.value
            116 -> {
                val errorResponse = obj[0] as PrecursorSessionResponse.Error
                // Errors of any other type are wrapped under code "OEC", with a fallback message
                // when their own message is null.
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

            117 -> {
                val pin = obj[0] as PrecursorSessionResponse.WaitingForPin
                // The state moves to waiting before the listener hears of the PIN on the main
                // thread.
                getMachine().currentState.waitingForUserInput()
                threadScope.postInMainThreadIfNeeded {
                    options.listener?.onPinRequired(pin)
                }
            }

            118 -> {
                when (val response = obj[0] as PrecursorSessionResponse) {
                    is PrecursorSessionResponse.Success -> {
                        threadScope.postInMainThreadIfNeeded {
                            options.listener?.onPlayoutResponseReceived(response.playoutResponse)
                        }

                        // Only the first endpoint's name is recorded. It is null when there is no
                        // asset or no endpoints.
                        val cdnName =
                            response.playoutResponse.asset?.endpoints?.firstOrNull()?.name

                        this.sessionRetryCache.setCurrentCdn(cdnName)

                        onAdBreakDataReceived(response.adBreakDataHolder)

                        // This launch does not wait, so lastKnownPlaybackPosition below may be set
                        // before the state sees sessionInitialized.
                        sessionInitializedCoroutineScope.launch {
                            machine.value.currentState
                                .sessionInitialized(response.playoutResponse)
                        }

                        // Falls back to 0 when no start position was given.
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

            120 -> {
                val response = obj[0] as PlayoutResponse
                val item = obj[1] as PrefetchedItem
                // The flag and the state change happen at once, while binding waits for the
                // foreground thread, so the state may read as initialized before the item is
                // bound.
                sessionInitialized = true
                getMachine().currentState.playerInitializing()
                threadScope.runInForeground {
                    getPlayerEngineItem().bind(this, response, item)
                }
            }

            122 -> {
                val cause = obj[0] as PlayerError
                // Matches any code that contains "EDD", not only an exact match.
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
                // True only while both values are set and the target lies before the start.
                // Playhead updates clear both.
                return start != null && target != null && target < start
            }

            126 -> {
                val ad = obj[0] as AdData
                val adBreak = obj[1] as AdBreak
                val watchedAd = AdDataCopier.copy(ad, 0L, AdState.Watched, BitMaskSourceC.intKey() xor 0x422cefd5)

                val index = adBreaks.indexOfFirst {
                    (it.dispatch(537776) as Long) == (adBreak.dispatch(649811) as Long)
                }
                // An unknown break leaves adBreaks unchanged, and the caller still gets the
                // watched copy.
                if (index < 0) return watchedAd
                val targetAdBreak = adBreaks[index]
                // Only ads with the same id are replaced. The break is rebuilt and stored at the
                // same index.
                val ads = adBreaks[index].ads.toMutableList().map { item: AdData ->
                    if (item.id == ad.id) watchedAd else item
                }
                adBreaks[index] = AdBreakCopier.dispatch(
                    724496, targetAdBreak, ads, 0L, null, 0L, null,
                    BitMaskSourceC.intKey() xor 0x422b1197
                ) as AdBreak
                return watchedAd
            }

            127 -> {
                val error: PlayerError = obj[0] as PlayerError
                val startPosition: Long = obj[1] as Long
                val retryStartPosition = getRetryStartPosition(startPosition)
                val shouldForce4kSdrFallback = shouldRetryOn4kSdrAssetError(error)
                val maxVideoFormat = options.maxVideoFormat
                val supportedColorSpaces = options.supportedColorSpaces
                // The 4K SDR fallback caps the format at HD and limits color spaces to SDR.
                // Otherwise both keep the session's current values.
                return options.copy(
                    startPositionInMilliseconds = retryStartPosition,
                    maxVideoFormat = if (shouldForce4kSdrFallback) MaxVideoFormat.HD_FORMAT else maxVideoFormat,
                    supportedColorSpaces = if (shouldForce4kSdrFallback) listOf(OVP.ColorSpace.SDR) else supportedColorSpaces
                )
            }

            128 -> {
                val position = obj[0] as Long?
                when (sessionItem.assetType) {
                    // Bookmarks reach the addon manager only for VOD, Preview and Download assets.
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

                // Listeners get the converted time, except for live SSAI, where the raw player
                // time is used. The machine always stores the converted time.
                val positionMilliseconds = if (!isLiveSSAI()) convertedTimeMs else currentTimeMs
                threadScope.postInMainThreadIfNeeded {
                    options.listener?.onPlayheadPositionChanged?.invoke(positionMilliseconds)
                }

                // A playhead update means any seek has landed, so the backward-seek check goes
                // false again.
                seekStart = null
                seekingTo = null

                getMachine().lastKnownPlaybackPosition = convertedTimeMs
            }

            130 -> {
                val seekableTimeRange = obj[0] as SeekableTimeRange
                val playerSeekableTimeRange = obj[1] as SeekableTimeRange
                // The session range is stored and its duration goes to the addon manager, while
                // listeners and the seekable range use the player's range.
                currentSeekableTimeRange = seekableTimeRange
                threadScope.postInMainThreadIfNeeded {
                    options.listener?.onSeekableTimeRangeChanged(playerSeekableTimeRange)
                }
                getAddonManager().playbackDurationChanged(seekableTimeRange.duration())
                getAddonManager().playbackSeekableRangeChanged(
                    LongRange(playerSeekableTimeRange.start, playerSeekableTimeRange.end)
                )
            }

            131 -> {
                // Throws ClassCastException unless the session item is an OvpSessionItem. The
                // state changes before the playout request is launched.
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
                // Same cast rule as the PIN-override reset. The new pin replaces the old one
                // before the request is made again.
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

            135 -> {
                // Only the first unwatched non-linear ad is shown, and only with ad insertion on
                // and outside an ad break.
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

            136 -> {
                val error = obj[0] as PlayerError
                // The first error only arms this flag and never unlocks the mutex; each later
                // error unlocks it before being reported. Because the check runs before the flag
                // is set, moving these lines would change which error releases the session.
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

            137 -> {
                val error = obj[0] as PlayerError
                getMachine().addonManagerNativePlayerDidError(error)
                getMachine().notifyErrorToSessionListener(error)
            }

            138 -> {
                getPlayerEngineItem().resetAdBreakData()
            }

            139 -> {
                // VPF_RETRY applies only to a retry after playback has started; otherwise the
                // session's own journey context is used.
                val isVPF = getMachine().enteredPlayingState && getMachine().isRetrying
                return if (isVPF) JourneyContext.VPF_RETRY else options.journeyContext
            }

            else -> return dispatch2(operationId, *obj)
        }
        // Branches that produce no value return null.
        return null
    }

}
