/*
 * Drives one playback session from start to teardown, standing between the session listener, the
 * add-on manager, the OVP service, DRM and the timeline. play launches SessionStartCoroutine, and
 * onSessionStarted then requests the playout. A successful response has the session's query
 * parameters added to its URLs. DRM is then activated, the add-ons are initialised with ad break
 * data and told the session started, and the timeline prepares the playout they hand back. OVP
 * failures with one of three PIN error codes pause and hand retry callbacks to the listener;
 * engine and advert callbacks are passed on to the add-ons, the advert listeners and, mostly
 * through the main-thread dispatcher, the session listener. stop cancels the working coroutine
 * scope and ends the session on a separate scope.
 */
package com.sky.core.player.sdk.di

import android.net.Uri
import android.util.Log
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.adbreak.AdStatus
import com.sky.core.player.addon.common.adbreak.NonLinearAdData
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.ads.VodMetadata
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.error.AdInsertionException
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.addon.common.playback.ScreenMode
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.addon.AddonManagerAction
import com.sky.core.player.sdk.addon.AddonManagerDelegate
import com.sky.core.player.sdk.addon.playout.CommonEventData
import com.sky.core.player.sdk.addon.playout.MeasurementVendor
import com.sky.core.player.sdk.addon.playout.PlayerViewObstructions
import com.sky.core.player.sdk.addon.playout.AdProvider as PersonaProvider
import com.sky.core.player.sdk.addon.videoAdsConfiguration.SessionData
import com.sky.core.player.sdk.bookmark.BookmarkManager
import com.sky.core.player.sdk.common.AdProvider
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.PlaybackContentType
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.common.PlayerStatus
import com.sky.core.player.sdk.common.TrackMetaData
import com.sky.core.player.sdk.common.model.PlaybackModels
import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.common.model.PlayoutResponse
import com.sky.core.player.sdk.common.model.toBase
import com.sky.core.player.sdk.common.model.toCommon
import com.sky.core.player.sdk.data.AddonManagerArgs
import com.sky.core.player.sdk.data.ClientAdsConfig
import com.sky.core.player.sdk.data.CompletionReason
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.EventData
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.PinCallbacks
import com.sky.core.player.sdk.data.PinErrorCode
import com.sky.core.player.sdk.data.PinRequiredInfo
import com.sky.core.player.sdk.data.PlayerConfiguration
import com.sky.core.player.sdk.data.SessionItemWrapper
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.data.TimelineArgs
import com.sky.core.player.sdk.data.toCommonLocation
import com.sky.core.player.sdk.events.EventLogger
import com.sky.core.player.sdk.events.RequestState
import com.sky.core.player.sdk.events.SessionState
import com.sky.core.player.sdk.events.TimedEvent
import com.sky.core.player.sdk.exception.DrmError
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.ovp.SessionOperations
import com.sky.core.player.sdk.drm.DrmProvider
import com.sky.core.player.sdk.engine.PlayerEventListener
import com.sky.core.player.sdk.di.PlayerEventListener as SessionEventListener
import com.sky.core.player.sdk.time.SeekableTimeRange
import com.sky.core.player.sdk.time.toMillis
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.util.checkMainThread
import com.sky.core.player.sdk.util.safeUnlock
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.sync.Mutex
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import kotlin.time.ExperimentalTime
import kotlin.time.Duration.Companion.seconds

/**
 * Serves at once as the add-on manager's delegate, the engine's event listener, the buffering
 * timer's listener and the Playback control surface, so each engine or add-on callback arrives
 * here and is passed on. clearSession is called only from onError, and only for fatal errors, with
 * CompletionReason.Error.
 */
internal class SessionController constructor(
    sessionItem: SessionItemWrapper,
    internal val options: SessionOptions,
    private val sessionMetaData: SessionMetadata?,
    sessionListener: SessionEventListener?,
    advertEventListeners: List<AdEventListener>,
    private val sessionInjector: DI,
    private val clearSession: (reason: CompletionReason) -> Unit
) : AddonManagerDelegate,
    PlayerEventListener,
    BufferingTimer.BufferingTimerListener,
    Playback {

    /**
     * Set to OVP when a playout is requested and to FW when a video ads configuration is
     * requested. Its ordinal, or the text null before either request, becomes the second part of
     * every error code built in onError.
     */
    private var playoutSource: AdProvider? = null
    var suspended: Boolean = false
    var advertsEnabled: Boolean = false
    private var videoAdsConfigurationResponse: VideoAdsConfigurationResponse? = null
    /**
     * True from onAdBreakStarted to onAdBreakEnded. onError uses it to tag errors as advert or
     * main content, and showNextNonLinearAd offers nothing while it is set.
     */
    private var inAdBreak: Boolean = false
    /**
     * Each retryWithPin or retryWithoutPin adds one, and a successful playout resets it to 0. A
     * PIN error tells the add-on manager that a decision is required only while it is 0.
     */
    private var retryCount: Int = 0

    /**
     * Target of the latest seek, with previousPlayheadTime holding the seek target before it.
     * onPlaybackTimeChanged clears both, so they only carry values between a seek and the next
     * position update.
     */
    private var playheadTime: Long? = null
    private var previousPlayheadTime: Long? = null

    /**
     * Guards pauseForPin and resumeAfterPin, so each logs its monitoring event once per transition
     * rather than on every PIN error or response.
     */
    private var paused: Boolean = false
    internal var sessionItem: SessionItemWrapper = sessionItem // Var so that this can be replaced with pin updates.
    private var sessionListener: SessionEventListener? = sessionListener
    /**
     * Ad breaks of the current stream. onAdBreakDataReceived replaces them whole,
     * onSSAISessionReleased empties them, and updateAdStatus changes them in place when an ad ends
     * so watched statuses stay. Breaks are looked up by startTime, not by identity.
     */
    private val adBreaks = mutableListOf<AdBreakData>()
    private val adBreakIds = mutableSetOf<Long>()
    /**
     * A mutable copy of the constructor list, so addListener can grow it without touching the
     * caller's list.
     */
    private val advertEventListeners: MutableList<AdEventListener> = advertEventListeners.toMutableList()
    /**
     * Resolved at construction through direct, unlike the by-delegated dependencies, which Kodein
     * resolves on first access. The buffering timeout below is computed by the options from this
     * configuration.
     */
    private val playerConfiguration: PlayerConfiguration = sessionInjector.direct.instance()
    private val bufferingTimer: BufferingTimer by sessionInjector.instance(
        arg = options.bufferingTimeout(playerConfiguration)
    )
    /**
     * This is resolved on first use. A missing profile or persona id map becomes an empty map.
     */
    internal val addonManager: AddonManager by sessionInjector.instance(
        arg = AddonManagerArgs(
            this,
            options.displayAddonsConfigurationOverride,
            getObfuscatedProfileIds() ?: emptyMap(),
            getObfuscatedPersonaIds() ?: emptyMap()
        )
    )
    private val job = SupervisorJob()
    /**
     * Runs the session start, playout response and preparation coroutines. Adding a fresh Job
     * means cancelling this context stops only those coroutines and leaves the shared injected
     * scope running.
     */
    private val scope: CoroutineScope =
        sessionInjector.direct.instance<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE") + Job()
    private val bookmarkService: BookmarkManager by sessionInjector.instance()
    internal val eventDispatcher: EventLogger = sessionInjector.direct.instance()
    private val nonLinearAds: MutableList<NonLinearAdData> = mutableListOf()
    private val ovpService: SessionOperations by sessionInjector.instance()
    private val stateHistory = PlaybackStateList()
    private val mainThreadDispatcher: ThreadScope = sessionInjector.direct.instance()
    private val timeline: Timeline by sessionInjector.instance(
        arg = TimelineArgs(sessionItem, options, eventDispatcher, this, this, sessionInjector.di)
    )
    private val hasNoAppConfiguration: Boolean = playerConfiguration.applicationData == null
    private var sessionCounter: Int = 1
    private var seekableRange: SeekableTimeRange = SeekableTimeRange(0L)
    private var reportErrors: Boolean = true
    /**
     * No method here locks it. onStateChanged, onPlaybackDrmError and onPlayerErrorCode release it
     * through safeUnlock, and so does onError unless reportErrors is false.
     */
    val stateMutex = Mutex()
    /**
     * Kept separate from scope so that the endSession coroutine launched by stop is not hit by the
     * cancellation of scope that stop performs first.
     */
    private val asyncScope: CoroutineScope =
        sessionInjector.direct.instance<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE") + Job()

    private fun getObfuscatedProfileIds(): Map<MeasurementVendor, String?>? =
        sessionMetaData?.obfuscatedProfileIds

    private fun getObfuscatedPersonaIds(): Map<PersonaProvider, String?>? =
        sessionMetaData?.obfuscatedPersonaIds

    internal fun getMediaItem(): MediaItem? =
        sessionMetaData?.assetMetadata

    private fun getClientAdsConfig(): ClientAdsConfig? =
        sessionMetaData?.clientAdsConfig

    /**
     * Null when the session metadata has no client ads config; otherwise the config merged with
     * the media item by buildAdvertConfigData.
     */
    internal fun getClientData(): ClientData? =
        getClientAdsConfig()?.let {
            buildAdvertConfigData(it, getMediaItem())
        }

    fun setVideoAdsConfigurationResponse(videoAdsConfigurationResponse: VideoAdsConfigurationResponse?) {
        this.videoAdsConfigurationResponse = videoAdsConfigurationResponse
    }

    fun setPlayoutSource(source: AdProvider?) {
        this.playoutSource = source
    }

    override fun play() {
        eventDispatcher.log(TimedEvent.SessionEvent(SessionState.Started))
        mainThreadDispatcher.runInForeground {
            sessionListener?.onStarted()
        }
        // The add-ons start their session first; the playout is requested once they have.
        scope.launch {
            SessionStartCoroutine(this@SessionController)(this)
        }
    }

    /**
     * Only forwards to requestPlayout. The PIN retry callbacks call requestPlayout directly after
     * replacing sessionItem.
     */
    fun onSessionStarted() {
        requestPlayout()
    }

    /**
     * Downloads the playout for the current sessionItem, which may already carry a PIN from a
     * retry. Success goes through addSessionInfo before handlePlayoutResponded, and failure goes
     * to handleException. Marking the source as OVP here means errors raised from now on carry its
     * ordinal.
     */
    private fun requestPlayout() {
        playoutSource = AdProvider.OVP
        eventDispatcher.log(TimedEvent.OvpEvent(RequestState.Requested))
        ovpService.download(
            sessionItem,
            sessionMetaData,
            Completable(
                { handlePlayoutResponded(addSessionInfo(it)) },
                { handleException(it) }
            )
        )
    }

    /**
     * The retry counter and PIN pause are cleared before the listener hears of the response, and
     * DRM is requested before the add-ons learn that a PIN decision was handled. The listener's
     * onPlayoutResponse is launched in scope, so it won't run once stop has cancelled that scope.
     */
    private fun handlePlayoutResponded(response: PlayoutResponse) {
        eventDispatcher.log(TimedEvent.OvpEvent(RequestState.Responded))
        retryCount = 0
        resumeAfterPin()
        notifyPlayoutResponded()
        requestDrmToken(response)

        // Only an OvpSessionItem with a non-empty pin counts as a PIN answer. retryWithoutPin sets
        // pin to null, so that path skips this call.
        if ((sessionItem as? OvpSessionItem)?.pin.isNullOrEmpty().not()) {
            addonManager.onPinDecisionHandled()
        }
        scope.launch {
            sessionListener?.onPlayoutResponse(response)
        }
    }

    /**
     * Mutates and returns the same response object: both the endpoint URLs and the stream URL get
     * the session's query parameters through addQueryParams. When the asset has no endpoint list,
     * or an empty one, the endpoints are left untouched.
     */
    private fun <T : PlayoutResponse> addSessionInfo(response: T): T {
        val updatedEndpoints = mutableListOf<PlaybackModels.Cdn>()
        if (response.asset?.endpoints.isNullOrEmpty().not()) {
            response.asset?.endpoints?.forEach { endpoint ->
                val updatedEndpoint = endpoint.copy(
                    url = endpoint.url.addQueryParams()
                )
                updatedEndpoints.add(updatedEndpoint)
            }
            // The endpoint list is swapped for the rebuilt copies, kept in their original order.
            response.asset?.endpoints = updatedEndpoints
        }

        // The session must be an OriginalSession, because any other subtype makes this cast
        // throw. Only the stream URL is rewritten; every other field is carried over by copy.
        response.session = (response.session as PlaybackModels.StreamSession.OriginalSession).copy(
            streamUrl = response.session.streamUrl.addQueryParams()
        )

        return response
    }

    // Appends the session's query parameters that the URL doesn't already carry.
    private fun String.addQueryParams(): String {
        val uri = Uri.parse(this)
        val uriBuilder: Uri.Builder = uri.buildUpon()
        // For example, with manifestUrlQueryParams {a=1, b=2} and URL "...?a=9", only b=2 is appended,
        // giving "...?a=9&b=2". Values already in the URL win.
        options.manifestUrlQueryParams.filterNot { queryParam ->
            uri.getQueryParameter(queryParam.key) != null
        }.forEach {
            uriBuilder.appendQueryParameter(it.key, it.value)
        }
        return uriBuilder.build().toString()
    }

    /**
     * Every failure first logs the OVP request as Responded. PIN codes on an OvpSessionItem hand
     * the decision to the listener and return without reporting an error. Other OVP exceptions
     * reach only the listener's onError, while PlayerError and any other exception go through
     * onError, which also informs the add-ons and may clear the session.
     */
    private fun handleException(e: Exception) {
        eventDispatcher.log(TimedEvent.OvpEvent(RequestState.Responded))
        when (e) {
            is OvpException -> {
                val pinErrorCode = PinErrorCode.fromName(e.statusCode)
                when (pinErrorCode) {
                    PinErrorCode.OVP_00019,
                    PinErrorCode.OVP_00020,
                    PinErrorCode.OVP_00101 -> {
                        // The PIN retries cast sessionItem to OvpSessionItem, so other session
                        // item types only get the plain OVP error.
                        val canAskForPin = sessionItem is OvpSessionItem
                        if (canAskForPin) {
                            pauseForPin()
                            // The add-on manager hears that a PIN is needed only on the first
                            // attempt. The listener is asked on every attempt, with the current
                            // retryCount.
                            addonManager.takeIf { retryCount == 0 }?.onPinDecisionRequired()
                            mainThreadDispatcher.runInForeground {
                                // The callbacks are bound method references, so whichever one the
                                // listener calls acts on this controller's current sessionItem and
                                // retryCount.
                                sessionListener?.onPinRequired(
                                    sessionItem,
                                    PinRequiredInfo(pinErrorCode.reason, retryCount),
                                    PinCallbacks(::retryWithPin, ::retryWithoutPin, ::completePinDecision)
                                )
                            }
                            return
                        }
                        handleOvpException(e)
                    }
                    else -> handleOvpException(e)
                }
            }
            is PlayerError -> onError(e)
            else -> onError(PlayerError("OEC", e.message ?: "Unknown OVP error occurred"))
        }
    }

    /**
     * With a client ads config, asks the add-on manager for an SSAI bootstrap playout and returns
     * it when toBase gives a non-null result. Without a config, or with a null result, the
     * response passes through unchanged. sessionItem.playbackType must be non-null, or the !!
     * throws.
     */
    fun processPlayoutResponse(playoutResponse: PlayoutResponse): PlayoutResponse {
        getClientAdsConfig()?.let { config ->
            val contentId = if (sessionItem is OvpSessionItem) (sessionItem as OvpSessionItem).contentId else ""
            addonManager.buildSSAIBootstrapUrl(
                contentId,
                buildAdvertConfigData(config, getMediaItem()),
                playoutResponse.toCommon(sessionItem.playbackType!!),
                videoAdsConfigurationResponse
            ).toBase(sessionItem)
                ?.let { return@processPlayoutResponse it }
        }
        return playoutResponse
    }

    fun removeSessionListener() {
        sessionListener = null
    }

    override fun addListener(listener: AdEventListener) {
        advertEventListeners.add(listener)
    }

    private fun notifyAdvertListeners(operation: (AdEventListener) -> Unit) {
        synchronized(advertEventListeners) {
            advertEventListeners.forEach { operation(it) }
        }
    }

    /**
     * Completes with null at once when Freewheel data, the client ads config or the media item is
     * missing. Otherwise it completes through the add-on manager's callbacks: with the
     * configuration on success and with null on failure, so awaiting callers see a failure as null
     * rather than an exception.
     */
    fun requestVideoAdvertConfiguration(playoutResponse: PlayoutResponse): CompletableDeferred<VideoAdsConfigurationResponse?> =
        CompletableDeferred<VideoAdsConfigurationResponse?>().apply {
            // takeIf applies to the Freewheel data, so that data is dropped when either the client
            // ads config or the media item is missing, even if the playout carried it.
            val freewheelData = playoutResponse.thirdPartyData?.freewheel
                .takeIf { getClientAdsConfig() != null && getMediaItem() != null }

            if (freewheelData != null) {
                eventDispatcher.log(TimedEvent.VacEvent(RequestState.Requested))
                // From this point, errors carry the FW ordinal rather than OVP.
                playoutSource = AdProvider.FW
                // The getClientAdsConfig() call below relies on the takeIf above having checked it
                // for null.
                addonManager.getVideoAdvertConfiguration(
                    buildAdvertConfigData(getClientAdsConfig()!!, getMediaItem()),
                    buildSessionData(playoutResponse, freewheelData),
                    getMediaItem(),
                    false,
                    { complete(it) },
                    { complete(null) }
                )
            } else {
                Log.w("SessionController", "Adverts disabled because of missing Freewheel data from OVP or missing SessionMetaData")
                complete(null)
            }
        }

    @OptIn(ExperimentalTime::class)
    private fun buildAdvertConfigData(config: ClientAdsConfig, mediaItem: MediaItem?): ClientData {
        // This is 10 seconds, which is 10000 ms. availableSinceMillis takes the availableSince
        // value of VOD metadata, or this default for any other or missing media item.
        val defaultAvailableSinceMillis = 10L.seconds.toMillis()
        val availableSinceMillis = if (mediaItem is VodMetadata) {
            mediaItem.getAvailableSince()?.time ?: defaultAvailableSinceMillis
        } else {
            defaultAvailableSinceMillis
        }
        // Most fields are copied from config as they are. Only availableSinceMillis, the location
        // converted with toCommonLocation, and the media item's first genre (or null when there is
        // none) are derived here.
        return ClientData(
            config.brand, availableSinceMillis, config.coppaApplies, config.deviceAdvertisingId,
            config.deviceAdvertisingIdType, config.deviceAdvertisingTrackingConsent, config.bingeCount,
            config.isMiniPlayer, config.accountSegment, config.contentSegment, config.personaSegment,
            config.playlist, config.location?.toCommonLocation(), config.siteSection,
            mediaItem?.genres?.firstOrNull(), config.caid, config.fwVcid2, config.velnodexFeatures, config.fwCuratorId,
            config.enableBrightline
        )
    }

    /**
     * cdnId is the name of the first endpoint, or unknown when the asset has none. The video size
     * is read from the timeline at call time, and sessionItem.playbackType must be non-null.
     */
    private fun buildSessionData(response: PlayoutResponse, freewheelData: PlaybackModels.FreewheelData): SessionData {
        val adCompatibilityEncodingProfile = freewheelData.adCompatibilityEncodingProfile
        val adServerContentId = freewheelData.contentId
        val cdnId = response.asset?.endpoints?.firstOrNull()?.name ?: "unknown"
        val dimensions = timeline.videoSize()
        val drmType = sessionItem.playbackType!!.toCommon()

        return SessionData(
            adCompatibilityEncodingProfile,
            adServerContentId,
            cdnId,
            dimensions,
            drmType
        )
    }

    /**
     * Fills nonLinearAds and the ad break list before preparePlayback tells the add-ons the
     * session started. nonLinearAds is always replaced, but the ad break list changes only when
     * the fetch returns at least one break; an empty result leaves earlier breaks in place.
     */
    suspend fun initialiseAddons(playoutResponse: PlayoutResponse) {
        val adBreakDataHolder = fetchAdBreakData(
            this,
            addonManager,
            playoutResponse.toCommon(sessionItem.playbackType!!),
            eventDispatcher
        )
        nonLinearAds.clear()
        nonLinearAds.addAll(adBreakDataHolder.nonLinearAds)
        adBreakDataHolder.adBreaks
            .takeIf { it.isNotEmpty() }
            ?.let { adBreaks ->
                mainThreadDispatcher.runInForegroundBlocking {
                    // Goes through onAdBreakDataReceived, so the add-ons and the advert listeners
                    // get the same breaks that are stored.
                    onAdBreakDataReceived(adBreaks)
                }
            }
    }

    /**
     * Download playback skips DRM and goes straight to preparePlayback. A DRM failure only reaches
     * the listener, with fatal defaulting to true, and playback is then not prepared.
     */
    fun requestDrmToken(playoutResponse: PlayoutResponse, fatal: Boolean = true) {
        activateDrm(
            sessionItem.playbackType!!,
            playoutResponse.protection,
            Completable(
                { preparePlayback(playoutResponse) },
                { sessionListener?.onDrmFailed(it, fatal) }
            )
        )
    }

    private fun retryCountProvider(playbackType: PlaybackType): () -> Int = {
        retryCount
    }

    /**
     * Runs in scope, so stop cancels it at its suspension points, such as the await. The timeline
     * is given the playout the add-ons returned, not the one passed in.
     */
    fun preparePlayback(playoutResponse: PlayoutResponse) {
        scope.launch {
            initialiseAddons(playoutResponse)
            // The add-ons hear that the session started and may hand back a changed playout
            // (an SSAI add-on's stream), which the timeline then plays.
            val startedResponse = addonManager.sessionDidStart(
                playoutResponse.toCommon(sessionItem.playbackType!!),
                getMediaItem(),
                options.toAddonOptions()
            ).await().toBase(sessionItem)
            // Ad breaks are set on the timeline before prepare is called with the stream.
            mainThreadDispatcher.runInForeground {
                timeline.setAdBreaks(adBreaks)
                timeline.prepare(startedResponse)
            }
        }
    }

    fun activateDrm(
        playbackType: PlaybackType,
        protection: PlaybackModels.Protection,
        completable: Completable<Unit, DrmError>
    ) {
        when (playbackType) {
            PlaybackType.Download -> completable.onComplete(Unit)
            else -> {
                when (protection.type) {
                    DrmType.VGC, DrmType.Widevine, DrmType.PlayReady -> {
                        // A DrmProvider is resolved from the injector on every activation of these
                        // three types rather than held in a field.
                        sessionInjector.direct.instance<DrmProvider>()
                            .activateWithProtection(protection, completable)
                    }
                    DrmType.None -> completable.onComplete(Unit)
                    else -> completable.onError(DrmError("Unhandled protection type ${protection.type.name}"))
                }
            }
        }
    }

    /**
     * OVP errors other than PIN decisions reach only the listener. The add-ons aren't told, and
     * the session isn't cleared here.
     */
    private fun handleOvpException(e: OvpException) {
        mainThreadDispatcher.runInForeground {
            sessionListener?.onError(e)
        }
    }

    fun onPlaybackCompleted() {
        mainThreadDispatcher.runInForeground {
            sessionListener?.onPlaybackCompleted()
        }
    }

    fun onAdBreaksRequested(position: Long, fromSeek: Boolean, callback: (List<AdBreakData>) -> Unit) {
        mainThreadDispatcher.runInForeground {
            sessionListener?.onAdBreaksRequested(position, fromSeek, callback)
        }
    }

    fun updateAdBreaks(position: Long, fromSeek: Boolean, adBreaks: List<AdBreakData>) {
        mainThreadDispatcher.runInForeground {
            sessionListener?.onAdBreaksUpdated(adBreaks, position, fromSeek)
        }
    }

    fun resetStateTransitions() {
        mainThreadDispatcher.runInForeground {
            sessionListener?.onStateTransitionsReset()
        }
    }

    override fun pause() {
        timeline.pause()
    }

    override fun resume() {
        timeline.play()
    }

    override fun reset() {
        timeline.reset()
    }

    override fun release() {
        timeline.release()
    }

    /**
     * Stops with UserInput before releasing the timeline, so the add-ons hear sessionWillEnd and
     * nativePlayerWillStop while the timeline still exists.
     */
    override fun shutdown() {
        stop(CompletionReason.UserInput)
        timeline.release()
    }

    override fun seek(position: Long, withAdsCheck: Boolean, callback: ((List<AdBreakData>) -> Unit)?) {
        // playheadTime is only set here and cleared on each position update, so
        // previousPlayheadTime takes the prior seek's target, not the playing position. For
        // example, seeks to 120000 and then 30000 with no position update between them make
        // isBackwardsSeek true. A single seek after an update leaves previousPlayheadTime null,
        // and the result is false.
        previousPlayheadTime = playheadTime
        playheadTime = position
        // The ad break query runs only with both the flag and a callback, and it reaches the
        // listener with fromSeek true. The timeline seeks either way.
        if (withAdsCheck && callback != null) {
            onAdBreaksRequested(position, true, callback)
        }
        timeline.seek(position)
    }

    override fun selectQuality(index: Int) {
        timeline.selectVideoTrack(index)
    }

    /**
     * The rate is only logged; nothing reaches the timeline.
     */
    override fun setPlaybackRate(rate: Int) {
        Log.d("SessionController", "Playback rate $rate is not supported by the player engine")
    }

    override fun onBufferChanged(bufferPos: Int) {
        mainThreadDispatcher.runInForeground {
            sessionListener?.onBufferingChanged(bufferPos)
        }
    }

    override fun onMuteChanged(isMuted: Boolean) {
        mainThreadDispatcher.runInForeground {
            sessionListener?.onMuteChanged(isMuted)
        }
    }

    /**
     * The same range is passed as both the full and the main content seekable range.
     */
    override fun onSeekRange(start: Long, end: Long) {
        onPlaybackDurationChanged(SeekableTimeRange(start, end), SeekableTimeRange(start, end))
    }

    override fun onLoadFailure(url: String, reason: String, exception: PlayerError) {
        onError(exception)
    }

    /**
     * Exposes the add-on manager's skip-watched-ad-breaks decision under this interface method.
     */
    override fun getParams(): Boolean = shouldSkipWatchedAdBreaks()

    /**
     * Checks stored breaks with an inclusive window of 10000 on each side of each startTime; a
     * break starting at 60000 covers positions 50000 to 70000. With no stored breaks, the result
     * is false.
     */
    fun isPositionNearAdBreak(position: Long): Boolean =
        adBreaks.any { position in (it.startTime - 10000)..(it.startTime + 10000) }

    override fun close() {
        mainThreadDispatcher.runInForeground { sessionListener?.onClose() }
    }

    fun getCurrentPosition(): Long {
        checkMainThread()
        return timeline.currentPosition()
    }

    private fun notifyStopping() {
        mainThreadDispatcher.runInForeground {
            sessionListener?.onSessionStopping()
        }
    }

    // A seek is backwards when its target lies before the position it started from.
    private fun isBackwardsSeek(): Boolean =
        playheadTime?.let { currentPlayheadTime ->
            previousPlayheadTime?.let { previousPlayheadTime ->
                currentPlayheadTime < previousPlayheadTime
            } ?: false
        } ?: false

    private fun updateBookmark() {
        mainThreadDispatcher.runInForeground {
            sessionListener?.onBookmarkUpdate()
        }
    }

    // Returns 0 when the position is at or past the duration, or at or past a positive limit.
    private fun bookmarkPosition(position: Long, duration: Long, limit: Long?): Long =
        if (position >= duration || (limit != null && limit > 0L && position >= limit)) 0L else position

    /**
     * The order is fixed. scope is cancelled first, so its pending playout and preparation
     * coroutines are cancelled before teardown. The listener, the OVP service and the add-ons are
     * then told in turn, and endSession runs on asyncScope because scope is already cancelled. The
     * add-ons therefore get sessionWillEnd and nativePlayerWillStop before sessionDidEnd.
     */
    override fun stop(reason: CompletionReason) {
        scope.coroutineContext.cancel()

        notifyStopping()

        ovpService.stop(sessionItem)

        addonManager.sessionWillEnd(reason.toCommon())
        addonManager.nativePlayerWillStop(reason.toCommon())

        asyncScope.launch {
            endSession(reason)
        }
    }

    fun onPlaybackFinished() {
        mainThreadDispatcher.runInForeground {
            sessionListener?.onPlaybackFinished()
        }
    }

    override val subtitleTracks: List<TrackMetaData>
        get() {
            checkMainThread()
            return timeline.getSubtitleTracks()
        }

    override fun selectSubtitleTrack(index: Int) {
        timeline.selectSubtitleTrack(index)
        mainThreadDispatcher.runInForeground {
            sessionListener?.onSubtitleTrackSelected(index)
        }
    }

    override fun onTracksChanged(
        audioTracks: List<TrackMetaData>,
        subtitleTracks: List<TrackMetaData>
    ) {
        checkMainThread()
        sessionListener?.onTracksChanged(audioTracks, subtitleTracks)
    }

    override fun selectTrack(index: Int) {
        mainThreadDispatcher.runInForeground {
            sessionListener?.onTrackSelected(index)
        }
    }

    fun suspendSession() {
        mainThreadDispatcher.runInForeground {
            sessionListener?.onSessionSuspended()
        }
    }

    override val audioTracks: List<TrackMetaData>
        get() {
            checkMainThread()
            return timeline.getAudioTracks()
        }

    override fun selectAudioTrack(index: Int) {
        timeline.selectAudioTrack(index)
        mainThreadDispatcher.runInForeground {
            sessionListener?.onAudioTrackSelected(index)
        }
        // The add-ons are told after the timeline has switched the track.
        addonManager.nativePlayerWillSetAudioTrack()
    }

    /**
     * Only this setter changes the stored value. onMuteChanged from the engine notifies the
     * listener without changing it.
     */
    override var isMuted: Boolean = false
        set(muted) {
            field = muted
            timeline.setMuted(muted)
            mainThreadDispatcher.runInForeground {
                sessionListener?.onMuteChanged(muted)
            }
        }

    /**
     * Seeking, rebuffering and loading start the timer unless stateHistory.isTerminal() returns
     * true; that check runs after the new state has been added. Any other state stops the timer. A
     * timer that runs out calls onTimeout, which raises a fatal error.
     */
    private fun updateBufferingTimer(playbackState: PlaybackState) {
        when (playbackState) {
            PlaybackState.SEEKING, PlaybackState.REBUFFERING, PlaybackState.LOADING -> {

                val isTerminalState = stateHistory.isTerminal()

                if (isTerminalState) {
                    Log.d(
                        "SessionController",
                        "Won't start new BufferingTimer for $playbackState because one was started by the previous state, ${stateHistory.last()} "
                    )
                } else {
                    Log.d(
                        "SessionController",
                        "Starting new BufferingTimer for $playbackState"
                    )
                    bufferingTimer.start(this)
                }
            }
            else -> bufferingTimer.stop()
        }
    }

    /**
     * The state is recorded before the buffering timer reads stateHistory and before the mutex is
     * released. The listener always gets the mapped state. The add-ons then hear about buffering,
     * playing or pausing; KILLED also tells the listener, and other states reach only the
     * listener.
     */
    override fun onStateChanged(state: PlayerState) {
        stateHistory.add(state)
        stateMutex.safeUnlock()

        val playbackState = PlaybackState.fromState(state)

        updateBufferingTimer(playbackState)

        updateBookmark()

        mainThreadDispatcher.runInForeground {
            sessionListener?.onStateChanged(playbackState)
        }

        when (playbackState) {
            PlaybackState.SEEKING, PlaybackState.REBUFFERING, PlaybackState.LOADING -> {
                addonManager.nativePlayerIsBuffering()
            }
            PlaybackState.KILLED -> {
                mainThreadDispatcher.runInForeground { sessionListener?.onPlaybackKilled() }
            }
            PlaybackState.PLAYING -> {
                addonManager.nativePlayerWillPlay()
            }
            PlaybackState.PAUSED -> {
                addonManager.nativePlayerWillPause()
            }
            else -> {
            }
        }
    }

    override fun onBitrateChanged(bitrate: Int) {
        addonManager.bitrateChanged(bitrate)

        mainThreadDispatcher.runInForeground {
            sessionListener?.onBitrateChanged(bitrate)
        }
    }

    /**
     * Stores the full range. The listener gets the main content range as its track change, while
     * the add-ons get the full range's duration and its start to end.
     */
    override fun onPlaybackDurationChanged(seekableTimeRange: SeekableTimeRange, mainContentSeekableTimeRange: SeekableTimeRange) {
        this.seekableRange = seekableTimeRange

        mainThreadDispatcher.runInForeground {
            sessionListener?.onTrackChanged(mainContentSeekableTimeRange)
        }

        addonManager.playbackDurationChanged(seekableTimeRange.duration)
        addonManager.playbackSeekableRangeChanged(seekableTimeRange.start..seekableTimeRange.end)
    }

    override fun onPositionChanged(position: Long) = onPlaybackTimeChanged(position, position)

    /**
     * The add-ons get both the playback and the main content times; the listener gets only the
     * main content time. Clearing the seek playheads ends the window in which isBackwardsSeek can
     * suppress ad start events.
     */
    fun onPlaybackTimeChanged(playbackTime: Long, mainContentTime: Long) {
        addonManager.playbackCurrentTimeChanged(playbackTime, mainContentTime)

        mainThreadDispatcher.runInForeground {
            sessionListener?.onPositionChanged(mainContentTime)
        }

        playheadTime = null
        previousPlayheadTime = null
    }

    override fun onAdEvent(commonTimedMetaData: CommonTimedMetaData) {
        addonManager.onTimedMetaData(commonTimedMetaData)
    }

    /**
     * reportErrors is read here and reset to true below, so the false set by
     * onExternalDisplayDetected only skips the mutex release for that one error.
     */
    override fun onError(error: PlayerError) {
        if (reportErrors) {
            stateMutex.safeUnlock()
        }

        val content =
            if (inAdBreak) PlaybackContentType.Advert else PlaybackContentType.MainContent
        val status = PlayerStatus.map(stateHistory.lastOrNull())
        // The code becomes code:source:status:content. source is playoutSource's ordinal or null,
        // status maps the last recorded state, and content is the ordinal of Advert or
        // MainContent. The message, fatality and extended status are kept.
        val errorWithPlayerContext = PlayerError(
            "${error.code}:${playoutSource?.ordinal}:${status}:${content.ordinal}",
            error.message,
            error.isFatal,
            error.extendedStatus
        )

        reportErrors = true

        mainThreadDispatcher.runInForeground {
            sessionListener?.onPlayerError(errorWithPlayerContext)
        }

        addonManager.nativePlayerDidError(errorWithPlayerContext.commonPlayerError)

        // Only fatal errors end the session, through clearSession with Error, and only after the
        // listener and the add-ons have heard of the error.
        if (error.isFatal) {
            clearSession(CompletionReason.Error)
        }
    }

    /**
     * Unlike onError, DRM errors and raw error codes are passed on without playout source or state
     * context, and they never clear the session here.
     */
    override fun onPlaybackDrmError(error: PlaybackDrmError) {
        stateMutex.safeUnlock()
        addonManager.nativePlayerDidError(error.commonPlayerError)
        mainThreadDispatcher.runInForeground {
            sessionListener?.onException(error)
        }
    }

    fun onPlayerErrorCode(errorCode: Int) {
        stateMutex.safeUnlock()
        addonManager.nativePlayerDidError(CommonPlayerError(errorCode.toString()))

        mainThreadDispatcher.runInForeground {
            sessionListener?.onErrorCode(errorCode)
        }
    }

    override fun onBufferRangeChanged(start: Long, end: Long) {
        mainThreadDispatcher.runInForeground {
            sessionListener?.onBufferedPositionChanged(end)
        }
    }

    fun onSeeked(position: Long) {
        mainThreadDispatcher.runInForeground {
            sessionListener?.onSeekCompleted(position)
        }

        addonManager.nativePlayerDidSeek(position)
    }

    override fun notifyWarning(code: String, message: String) {
        Log.w("SessionController", "$code: $message")
    }

    override fun onBoundaryEventDetected(eventData: CommonEventData) {
        mainThreadDispatcher.runInForeground {
            sessionListener?.onPlayerEvent(EventData(eventData))
        }
    }

    override fun onEventBoundaryError() {
        onError(PlayerError("PEB", "Event Boundary Error"))
    }

    /**
     * Of the Stop reasons, only ExternalDisplayDetected is handled; any other reason throws
     * NotImplementedError. SetMaximumBitrate goes to the listener, and every other action is only
     * logged.
     */
    override fun performAction(addonManagerAction: AddonManagerAction) {
        when (addonManagerAction) {
            is AddonManagerAction.Stop -> {
                when (addonManagerAction.reason) {
                    PlayerExitReason.ExternalDisplayDetected -> onExternalDisplayDetected()
                    else -> throw NotImplementedError()
                }
            }
            is AddonManagerAction.SetMaximumBitrate -> mainThreadDispatcher.runInForeground {
                sessionListener?.onMaximumBitrateRequested(addonManagerAction)
            }
            else -> Log.v("SessionController", "No action to take for $addonManagerAction")
        }
    }

    fun onCdnSwitched(
        failoverUrl: String,
        failoverCdn: String,
        playerError: PlayerError
    ) {
        addonManager.onCdnSwitched(failoverUrl, failoverCdn, playerError.commonPlayerError)
    }

    override fun onAdSkipped(adData: AdData, adBreak: AdBreakData) {
        mainThreadDispatcher.runInForeground {
            notifyAdvertListeners { it.onAdSkipped(adData, adBreak) }
        }

        addonManager.onAdSkipped(adData, adBreak.toBaseAdBreak())
    }

    override fun onAdError(
        error: CommonPlayerError,
        adData: AdData?,
        adBreak: AdBreakData
    ) {
        mainThreadDispatcher.runInForeground {
            notifyAdvertListeners { it.onAdError(error, adData, adBreak) }
        }

        addonManager.onAdError(error, adData, adBreak.toBaseAdBreak())
    }

    /**
     * Skipped entirely during a backwards seek, so inAdBreak, the add-ons and the timeline stay
     * unchanged. Advert listeners hear only of breaks with ads, but the add-on manager and the
     * timeline get every break as passed in, not the stored copy.
     */
    override fun onAdBreakStarted(adBreak: AdBreakData) {
        if (isBackwardsSeek()) {
            Log.w("SessionController", "Suppressing onAdBreakStarted during backwards seek")
            return
        }
        adBreak
            .takeIf { it.ads.isNotEmpty() }
            ?.let { adBreakWithAds ->
                mainThreadDispatcher.runInForeground {
                    notifyAdvertListeners { it.onAdBreakStarted(adBreakWithAds) }
                }
            }
        inAdBreak = true
        addonManager.onAdBreakStarted(adBreak)

        timeline.onAdBreakStarted(adBreak)
    }

    /**
     * Also suppressed during a backwards seek. The add-ons get the stored version of the break.
     */
    override fun onAdStarted(adData: AdData, adBreak: AdBreakData) {
        if (isBackwardsSeek()) {
            Log.w("SessionController", "Suppressing onAdBreakStarted during backwards seek")
            return
        }
        mainThreadDispatcher.runInForeground {
            notifyAdvertListeners { it.onAdStarted(adData, adBreak) }
        }

        addonManager.onAdStarted(adData, adBreak.toBaseAdBreak())
    }

    /**
     * Not suppressed during a backwards seek, unlike the start events. The ad is marked watched in
     * the stored break first, so both the listeners and the add-ons receive the watched copy.
     */
    override fun onAdEnded(adData: AdData, adBreak: AdBreakData) {
        val updatedAdData = updateAdStatus(adData, adBreak)

        mainThreadDispatcher.runInForeground {
            notifyAdvertListeners { it.onAdEnded(updatedAdData, adBreak) }
        }

        addonManager.onAdEnded(updatedAdData, adBreak.toBaseAdBreak())
    }

    /**
     * The ads check uses the stored break when one matches. inAdBreak is cleared, and the add-ons
     * and the timeline get the stored copy with its watched statuses.
     */
    override fun onAdBreakEnded(adBreak: AdBreakData) {
        adBreak.toBaseAdBreak()
            .takeIf { it.ads.isNotEmpty() }
            ?.let { baseAdBreak ->
                mainThreadDispatcher.runInForeground {
                    notifyAdvertListeners { it.onAdBreakEnded(baseAdBreak) }
                }
            }
        inAdBreak = false
        addonManager.onAdBreakEnded(adBreak.toBaseAdBreak())

        timeline.onAdBreakEnded(adBreak.toBaseAdBreak())
    }

    override fun onAdPositionUpdate(
        currentTime: Long,
        duration: Long,
        adData: AdData,
        adBreak: AdBreakData
    ) {
        mainThreadDispatcher.runInForeground {
            notifyAdvertListeners { it.onAdPositionUpdate(currentTime, duration, adData, adBreak) }
        }
        addonManager.onAdPositionUpdate(currentTime, duration, adData, adBreak)
    }

    /**
     * Replaces the stored breaks rather than merging, then informs the add-ons before the advert
     * listeners.
     */
    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {
        this@SessionController.adBreaks.apply {
            clear()
            addAll(adBreaks)
        }

        addonManager.onAdBreakDataReceived(adBreaks)

        mainThreadDispatcher.runInForeground {
            notifyAdvertListeners { it.onAdBreakDataReceived(adBreaks) }
        }
    }

    /**
     * Clears the stored breaks and tells the add-ons and the timeline to do the same, so later
     * lookups by startTime fall back to the incoming break.
     */
    override fun onSSAISessionReleased() {
        adBreaks.clear()
        addonManager.onSSAISessionReleased()
        timeline.clearAdBreaks()
        mainThreadDispatcher.runInForeground {
            notifyAdvertListeners { it.onSSAISessionReleased() }
        }
    }

    fun onScreenModeChanged(fullScreen: Boolean) {
        val screenMode = if (fullScreen) ScreenMode.FULLSCREEN else ScreenMode.NORMAL
        addonManager.onScreenStateChanged(screenMode)
    }

    /**
     * Adds one to retryCount and replaces sessionItem with a copy carrying the PIN and the
     * override flag, so the new playout request and any later retry use it. sessionItem must be an
     * OvpSessionItem, which handleException checked before offering these callbacks.
     */
    private fun retryWithPin(pin: String, isPinOverride: Boolean) {
        retryCount++
        val oldSessionItem = sessionItem as OvpSessionItem
        sessionItem = oldSessionItem.copy(pin = pin, isPinOverride = isPinOverride)

        requestPlayout()
    }

    /**
     * Works like retryWithPin but clears the pin, so a successful response doesn't call
     * onPinDecisionHandled from handlePlayoutResponded.
     */
    private fun retryWithoutPin() {
        retryCount++
        val oldSessionItem = sessionItem as OvpSessionItem
        sessionItem = oldSessionItem.copy(pin = null)

        requestPlayout()
    }

    /**
     * Ends the PIN pause without a new request, telling the add-ons and then the listener that the
     * decision was handled.
     */
    private fun completePinDecision() {
        resumeAfterPin()
        addonManager.onPinDecisionHandled()

        mainThreadDispatcher.runInForeground {
            sessionListener?.onPinDecisionHandled()
        }
    }

    /**
     * views holds the listener's obstructions only if the foreground block has run by the time
     * runInForeground returns. Otherwise, and also when there is no listener, the empty default is
     * returned.
     */
    override fun provideAdvertisingViews(): PlayerViewObstructions {
        var views = PlayerViewObstructions()
        mainThreadDispatcher.runInForeground {
            views = sessionListener?.provideAdvertisingViews() ?: views
        }
        return views
    }

    /**
     * Clearing reportErrors first makes onError skip the mutex release for this error only.
     */
    private fun onExternalDisplayDetected() {
        reportErrors = false
        onError(PlayerError("EDD", "External display detected."))
    }

    /**
     * Runs on asyncScope after stop. The listener is told before the add-ons get sessionDidEnd.
     */
    private fun endSession(reason: CompletionReason) {
        mainThreadDispatcher.runInForeground(true) {
            sessionListener?.onSessionEnded()
        }

        addonManager.sessionDidEnd(reason.toCommon())
    }

    internal fun logAddonErrors(errors: List<AddonError>) {
        errors.forEach {
            Log.d(
                "SessionController",
                "${it.addonName} - ${it.message}"
            )
        }
    }

    private fun pauseForPin() {
        if (paused.not()) {
            eventDispatcher.log(TimedEvent.MonitoringEvent(com.sky.core.player.sdk.events.PlaybackState.Paused))
            paused = true
        }
    }

    private fun resumeAfterPin() {
        if (paused) {
            eventDispatcher.log(TimedEvent.MonitoringEvent(com.sky.core.player.sdk.events.PlaybackState.Resumed))
            paused = false
        }
    }

    private fun notifyPlayoutResponded() {
        mainThreadDispatcher.runInForeground {
            sessionListener?.onPlayoutResponded()
        }
    }

    // Marks the ad as watched, also inside the stored ad break that starts at the same time.
    private fun updateAdStatus(adData: AdData, adBreak: AdBreakData): AdData {
        val watchedAd = adData.copy(status = AdStatus.Watched)
        // indexOfFirst means that if two stored breaks share a start, only the first is updated.
        // For example, a stored break at 30000 holding ads A and B, where A ends, becomes a copy
        // in which A is Watched and B keeps its status. When no stored break has that start, only
        // the returned copy is marked watched.
        val adBreakIndex = adBreaks.indexOfFirst { it.startTime == adBreak.startTime }

        if (adBreakIndex >= 0) {
            val targetAdBreak = adBreaks[adBreakIndex]
            val updatedAds = targetAdBreak.ads.map { ad ->
                if (ad.identifier == adData.identifier) {
                    watchedAd
                } else {
                    ad
                }
            }
            adBreaks[adBreakIndex] = targetAdBreak.makeCopy(ads = updatedAds)
        }

        return watchedAd
    }

    /**
     * Swaps an incoming break for the stored one with the same startTime, which carries the
     * watched statuses from updateAdStatus. Breaks without a match are returned as they are.
     */
    private fun AdBreakData.toBaseAdBreak(): AdBreakData {
        return adBreaks.find { it.startTime == this.startTime } ?: this
    }

    private fun showNextNonLinearAd() {
        // Offers only the first unwatched non-linear ad, only outside an ad break, and only when
        // ads on pause are enabled.
        if (options.enableAdsOnPause && !inAdBreak) {
            nonLinearAds.firstOrNull { it.status == AdStatus.Unwatched }?.let { nonLinearAd ->
                mainThreadDispatcher.runInForeground {
                    sessionListener?.onNonLinearAd(nonLinearAd)
                }
            }
        }
    }

    fun shouldSkipWatchedAdBreaks(): Boolean =
        addonManager.shouldSkipWatchedAdBreaks()

    /**
     * The when is an expression with no else branch over PlaybackType, so a new playback type must
     * be given a message here before this compiles.
     */
    override fun onFetchCsaiAdsFailure(exception: Exception, playbackType: PlaybackType, callerName: String?) {
        Log.w(
            callerName ?: "SessionController",
            "CSAI call failed: ${when (playbackType) {
                PlaybackType.Linear, PlaybackType.SingleLiveEvent -> "No adverts for the next ad break"
                PlaybackType.VOD, PlaybackType.FullEventReplay, PlaybackType.Clip, PlaybackType.Preview -> "Adverts disabled"
                PlaybackType.Download -> "Should never have been made for a Download"
            }}",
            exception
        )
    }

    /**
     * Called when the buffering timer started in updateBufferingTimer runs out. The error is
     * fatal, so onError also clears the session.
     */
    override fun onTimeout(timeoutMs: Long) {
        onError(PlayerError("BLC", "Buffering timeout reached.", true))
    }

    /**
     * Only logs the elapsed time; no error reaches the listener or the add-ons.
     */
    override fun onError(throwable: Throwable, elapsedMs: Long) {
        Log.d("SessionController", "Buffering timer cancelled after ${elapsedMs}ms", throwable)
    }

    /**
     * Unlike the other advert callbacks, this one calls the listeners on the calling thread,
     * without the main-thread dispatcher or the list lock. The add-on manager isn't told.
     */
    override fun onAdInsertionException(exception: AdInsertionException) {
        advertEventListeners.forEach {
            it.onAdInsertionException(exception)
        }
    }

    companion object
}
