/*
 * Prepares a playback session ahead of playback. It requests playout data from the OVP, activates
 * DRM, starts ad and analytics addons, and sends each step as a PrecursorSessionResponse through a
 * dispatcher that emits or caches them for a later subscriber. requestPrecursorResponse is the
 * entry point: it records the prefetch flag, initialises the dispatcher, and then either replays
 * cached responses or runs the chain. The chain runs playout request,
 * handleSuccessfulPlayoutResponse, appendAdditionalParams, performDrmActivation and
 * handleDrmSuccess, in that order. Prefetch sessions also start a prefetching component, whose
 * completion time starts a five-minute expiry window for the cached responses; close tears all of
 * this down.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.model.PlaybackModels

import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.common.ovp.toCommon
import com.sky.core.player.sdk.data.AddonManagerArgs
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.PrecursorResponseDispatcherArgs
import com.sky.core.player.sdk.data.SessionAdManagerArgs
import com.sky.core.player.sdk.data.SessionContentManagerArgs
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.prefetch.PrecursorAddonManagerDelegate
import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import com.sky.core.player.sdk.prefetch.PrefetchContainer
import com.sky.core.player.sdk.prefetch.PrefetchEventListener
import com.sky.core.player.sdk.prefetch.PrefetchResponse
import com.sky.core.player.sdk.prefetch.PrefetchedItem
import com.sky.core.player.sdk.prefetch.PrefetchingComponent
import com.sky.core.player.sdk.prefetch.PrefetchingComponentArgs
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.util.UrlUtil
import shared.AddonError
import shared.AdBreakListener
import shared.AssetMetadata2
import shared.PersonaKey
import shared.ProfileKey
import shared.UserMetadata2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import java.util.Queue

/**
 * sessionItem is mutable because requestPrecursorResponse may swap in an updated item; the methods
 * below read the current value each time they run.
 */
internal class SessionPrecursorImpl constructor(
    var sessionItem: SessionItem,
    val sessionOptions: SessionOptions,
    val sessionMetadata: SessionMetadata,
    private val precursorAddonManagerDelegate: PrecursorAddonManagerDelegate,
    val prefetchEventListener: PrefetchEventListener?,
    private val asyncCoroutineScope: CoroutineScope,
    private val coreInjector: DIAware,
) : SessionPrecursor {

    private val clientData: UserMetadata2 by ClientDataDelegate(sessionMetadata)
    private val tag = "SessionPrecursor#${hashCode()}"
    private val urlUtil: UrlUtil = coreInjector.direct.instance()
    private val clock: Clock by coreInjector.instance()
    /**
     * Resolved lazily on first access, but its argument object is built while the instance is
     * constructed.
     */
    override val addonManager: AddonManager by coreInjector.instance(
        arg = AddonManagerArgs(
            precursorAddonManagerDelegate,
            sessionOptions.displayAddonsConfigurationOverride,
            obfuscatedProfileIds,
            obfuscatedPersonaIds
        )
    )
    /**
     * OVP errors raised by the content manager go through ovpErrorOccurred, so subscribers receive
     * them as Error responses rather than as thrown exceptions.
     */
    override val sessionContentManager: SessionContentManager by coreInjector.instance(
        arg = SessionContentManagerArgs(
            sessionOptions = sessionOptions,
            sessionMetadata = sessionMetadata,
            ovpErrorHandler = { ovpErrorOccurred(it) }
        )
    )
    private val sessionDrmManager: SessionDrmManager by coreInjector.instance()
    /**
     * The args capture the sessionItem held at construction, whereas startAddonManagerForAds
     * passes whichever item is current when it runs.
     */
    override val sessionAdManager: SessionAdManager by coreInjector.instance(
        arg = SessionAdManagerArgs(
            sessionItem = sessionItem,
            sessionMetadata = sessionMetadata,
            addonManager = addonManager
        )
    )
    private val precursorResponseDispatcher: PrecursorResponseDispatcher by coreInjector.instance(
        arg = PrecursorResponseDispatcherArgs(
            scope = asyncCoroutineScope,
            prefetchEventListener = prefetchEventListener
        )
    )
    private val prefetchContainer: PrefetchContainer by coreInjector.instance()
    /**
     * Assigned only by initialisePrefetchingComponent, and stopped in close.
     */
    private var prefetchingComponent: PrefetchingComponent? = null
    /**
     * Zero means no precache time is recorded. The prefetching component's callback sets it, and
     * it is cleared when a usable cache is consumed.
     */
    private var lastPrecachedTimeMS: Long = 0

    private val assetMetadata: AssetMetadata2 by sessionMetadata::assetMetadata

    private val obfuscatedPersonaIds: Map<PersonaKey, String> by sessionMetadata::obfuscatedPersonaIds

    private val obfuscatedProfileIds: Map<ProfileKey, String> by sessionMetadata::obfuscatedProfileIds

    /**
     * Holds only the most recently launched job, because handleDrmSuccess overwrites the job
     * started by init; close cancels whichever one is stored.
     */
    private var precursorJob: Job? = null
    private var isPrefetchSession = false

    /**
     * Reading this has a side effect: a usable result clears lastPrecachedTimeMS, so the same
     * cache cannot later be judged expired. For example, precached at 1,000,000 and read at
     * 1,200,000 gives 200,000 ≤ 300,000, which is usable.
     */
    private val prefetchedCacheStatus: PrefetchCacheStatus
        get() {
            if (!precursorResponseDispatcher.shouldReplayPrecursorResponses()) {
                return PrefetchCacheStatus.PrefetchCacheUnavailable
            }
            if (isPrecacheLicenseExpired()) {
                return PrefetchCacheStatus.PrefetchCacheExpired
            }
            lastPrecachedTimeMS = 0L
            return PrefetchCacheStatus.PrefetchCacheUsable
        }

    /**
     * The isPrefetchSession parameter shadows the field of the same name; performPlayoutRequest
     * supplies its isCachedStillValid value here.
     */
    private fun handleSuccessfulPlayoutResponse(
        sessionSuccess: SessionContentResponse.Success,
        isPrefetchSession: Boolean = false
    ): PlayoutResponse {
        // A local copy is needed so the smart cast to OvpSessionItem works on a mutable property.
        val sessionItem = sessionItem
        val hasPin = sessionItem is OvpSessionItem && !sessionItem.pin.isNullOrEmpty()
        if (hasPin) {
            addonManager.userInputWaitEnded()
        }

        // When the flag is true, ad addons are started here, after the playout response arrives.
        if (isPrefetchSession) {
            startAddonManagerForAds()
        }

        // A session state code is emitted only when the ad manager returns a non-null value for
        // this response.
        sessionAdManager.getSessionStateCode(
            sessionSuccess.playoutResponse,
            sessionOptions
        )?.let {
            precursorResponseDispatcher.emitOrCache(
                PrecursorSessionResponse.SessionStateCodeUpdate(
                    sessionStateCode = it
                )
            )
        }
        return sessionSuccess.playoutResponse
    }

    /**
     * A zero timestamp is never treated as expired. Otherwise the age must exceed
     * PRECACHE_EXPIRY_MS; an age of exactly 300,000 ms still counts as valid.
     */
    private fun isPrecacheLicenseExpired(): Boolean {
        return lastPrecachedTimeMS != 0L
                && (clock.now() - lastPrecachedTimeMS) > PRECACHE_EXPIRY_MS
    }

    /**
     * Requests Playout Info
     */
    private fun init(params: OVPRequestParams, isCachedStillValid: Boolean) {
        // The playout result is rewritten by appendAdditionalParams before DRM activation, so DRM
        // and later subscribers see the modified stream URL.
        precursorJob = asyncCoroutineScope.launch {
            performPlayoutRequest(params, isCachedStillValid) {
                performDrmActivation(appendAdditionalParams(it), isCachedStillValid)
            }
        }
    }

    private suspend fun startAddOnManager() {
        startAddonManagerForAds()

        // Prefetch sessions skip analytics at this point; those addons are started later, when
        // requestPrecursorResponse finds a usable or expired cache.
        if (!isPrefetchSession) {
            startAddonManagerForAnalytics()
        }
    }

    private fun reportStartupOptions() {
        // Every value is turned into a string, so unset options arrive as the text "null"; a
        // missing subtitle format type also yields "null".
        val startupOpts = mapOf(
            "bookmark" to sessionOptions.startPositionInMilliseconds.toString(),
            "autoPlay" to sessionOptions.autoPlay.toString(),
            "startingBitRate" to sessionOptions.startingBitRate.toString(),
            "preferredAudioLang" to sessionOptions.preferredAudioLang.toString(),
            "preferredSubtitleLang" to sessionOptions.preferredSubtitleLang.toString(),
            "preferredSubtitleFormat" to (sessionOptions.preferredSubtitleFormatType?.name)
                .toString(),
            "minimumBufferDurationToBeginPlayback" to sessionOptions.minimumBufferDurationToBeginPlayback.toString(),
            "minimumBufferDuringStreamPlayback" to sessionOptions.minimumBufferDuringStreamPlayback.toString(),
            "liveEdgeToleranceMilliseconds" to sessionOptions.liveEdgeToleranceMilliseconds.toString(),
            "extendedDVRWindow" to sessionOptions.extendedDVRWindow.toString(),
            "usesManifestManipulator" to sessionOptions.usesManifestManipulator.toString()
        )
        addonManager.onStartupOptionsChanged(startupOpts)
    }

    private fun logAddonErrors(errors: List<AddonError>) {
        errors.forEach {
            val message = "${it.addonName()} - ${it.message}"
        }
    }

    private fun ovpErrorOccurred(e: OvpException) {
        precursorResponseDispatcher.emitOrCache(PrecursorSessionResponse.Error(e))
    }

    private fun handleDrmSuccess(
        response: PlayoutResponse,
        isCachedStillValid: Boolean
    ) {
        // DrmActivated is emitted synchronously, before the coroutine that emits Success, so
        // subscribers see the state update first.
        precursorResponseDispatcher.emitOrCache(PrecursorSessionResponse.PrecursorSessionStateUpdate(
            PrecursorSessionState.DrmActivated
        ))

        precursorJob = asyncCoroutineScope.launch {
            val sessionSuccess = PrecursorSessionResponse.Success(response)
            precursorResponseDispatcher.emitOrCache(sessionSuccess)
            // Only prefetch sessions start a prefetching component, after Success has been emitted
            // or cached.
            if (isPrefetchSession) {
                initialisePrefetchingComponent(sessionSuccess)
            }
        }
    }

    private fun performDrmActivation(
        response: PlayoutResponse,
        isCachedStillValid: Boolean
    ) {
        // ActivatingDrm is queued before the DRM call, so the state update precedes any outcome
        // the DRM manager reports.
        precursorResponseDispatcher.emitOrCache(
            PrecursorSessionResponse.PrecursorSessionStateUpdate(
                PrecursorSessionState.ActivatingDrm
            )
        )
        // handleDrmSuccess runs only when the DRM manager invokes responseHandler.
        sessionDrmManager.performDrmActivation(
            sessionItem.assetType,
            response.protection,
            responseHandler = { handleDrmSuccess(response, isCachedStillValid) }
        )
    }

    private suspend fun startAddonManagerForAnalytics() {
        val initialisePlayoutSessionJob = addonManager.initialiseSession(
            session = sessionItem.toCommon(),
            sessionOptions = sessionOptions.toCommonSessionOptions(),
            clientData = clientData,
        )
        // The session initialisation must complete before sessionWillStart is called.
        val playoutSession = initialisePlayoutSessionJob.await()
        logAddonErrors(playoutSession.initialisationError)
        val warnings = addonManager.sessionWillStart(assetMetadata)
        reportStartupOptions()
        logAddonErrors(warnings)
        // AnalyticsAddonsStarted is emitted last, after the startup options have been reported to
        // the addon manager.
        precursorResponseDispatcher.emitOrCache(
            PrecursorSessionResponse.PrecursorSessionStateUpdate(
                PrecursorSessionState.AnalyticsAddonsStarted,
            )
        )
    }

    private fun startAddonManagerForAds() {
        sessionAdManager.initialiseAdvertAddons(sessionItem, sessionOptions, clientData)
    }

    private fun appendAdditionalParams(response: PlayoutResponse): PlayoutResponse {
        // Only SSAI sessions get the query params appended. The response is changed in place and
        // the same object is returned, so every holder of that response sees the new URL.
        when (val session = response.session) {
            is PlaybackModels.StreamSession.SSAI -> {
                val updatedStreamUrl = urlUtil.addParamsToUrl(
                    manifestUrl = response.session.streamUrl,
                    queryParams = sessionOptions.ssaiModifiedManifestUrlQueryParams
                )
                response.session = session.copy(streamUrl = updatedStreamUrl)
            }
            else -> {
            }
        }
        return response
    }

    private fun initialisePrefetchingComponent(sessionSuccess: PrecursorSessionResponse.Success) {
        val adBreaks = precursorAddonManagerDelegate.prefetchAdBreaks.getSSAIdBreaks()

        // The start position is taken from session options built with the prefetched SSAI ad
        // breaks; a null value falls back to 0 below.
        val startPosition = sessionSuccess.playoutResponse.makeSessionOptions(
            userSessionOptions = sessionOptions,
            adBreaks = adBreaks
        ).startPositionInMilliseconds

        // If no component is bound, nothing is prefetched and lastPrecachedTimeMS stays 0, so the
        // cache never expires.
        val component: PrefetchingComponent? = coreInjector.direct.instanceOrNull(
            arg = PrefetchingComponentArgs(
                playoutResponse = sessionSuccess.playoutResponse,
                startTime = startPosition ?: 0
            )
        )
        // The callback stamps the current clock time, which starts the expiry window checked by
        // isPrecacheLicenseExpired.
        component?.start(prefetchEventListener) { lastPrecachedTimeMS = clock.now() }
        prefetchingComponent = component
    }

    override suspend fun requestPrecursorResponse(
        updatedSessionItem: SessionItem?,
        adBreakListener: AdBreakListener?,
        params: OVPRequestParams,
        isPrefetchSession: Boolean,
        isAddonInitRequired: Boolean,
        isDrmRequired: Boolean,
    ) {
        // A null listener leaves the delegate as it was; only close resets it to null.
        adBreakListener?.let(precursorAddonManagerDelegate::setDelegate)

        // The flag and dispatcher must be set before anything is emitted, because the dispatcher
        // decides whether to emit or cache based on this initialisation.
        this.isPrefetchSession = isPrefetchSession
        precursorResponseDispatcher.init(this.isPrefetchSession)

        updatedSessionItem?.let {
            // A different item discards the queued responses and the prefetched entry of the old
            // item, so they cannot be replayed for the new one. The same item keeps them.
            if (!it.isSame(sessionItem)) {
                precursorResponseDispatcher.clearResponseQueue()
                prefetchContainer.remove(sessionItem)
            }
            sessionItem = updatedSessionItem
        }

        // prefetchedCacheStatus is read once here, because reading it may clear the precache
        // timestamp.
        when (prefetchedCacheStatus) {
            PrefetchCacheStatus.PrefetchCacheUsable -> {
                // Cached responses are still valid, so they are replayed instead of a new playout request
                startAddonManagerForAnalytics()
                precursorResponseDispatcher.replayResponseQueue()
                precursorAddonManagerDelegate.replayEvents()
            }
            // An expired cache is discarded: prefetch buffers are reset, analytics start, buffered
            // addon events are replayed, and a fresh playout request follows.
            PrefetchCacheStatus.PrefetchCacheExpired -> {
                precursorResponseDispatcher.clearResponseQueue()
                addonManager.resetPrefetchBuffers()
                precursorResponseDispatcher.emitOrCache(PrecursorSessionResponse.PrecursorSessionStateUpdate(
                    PrecursorSessionState.AddonManagerInitStart,
                ))
                startAddonManagerForAnalytics()
                precursorAddonManagerDelegate.replayEvents()
                precursorResponseDispatcher.emitOrCache(PrecursorSessionResponse.PrecursorSessionStateUpdate(
                    PrecursorSessionState.MakingPlayoutRequest,
                ))
                // isCachedStillValid receives the isDrmRequired argument.
                init(
                    params,
                    isCachedStillValid = isDrmRequired,
                )
            }
            PrefetchCacheStatus.PrefetchCacheUnavailable -> {
                // Without addon initialisation, the playout request is made without the
                // AddonManagerInitStart and MakingPlayoutRequest updates.
                if (isAddonInitRequired) {
                    precursorResponseDispatcher.emitOrCache(PrecursorSessionResponse.PrecursorSessionStateUpdate(
                        PrecursorSessionState.AddonManagerInitStart,
                    ))
                    startAddOnManager()
                    precursorResponseDispatcher.emitOrCache(PrecursorSessionResponse.PrecursorSessionStateUpdate(
                        PrecursorSessionState.MakingPlayoutRequest,
                    ))
                }
                init(
                    params,
                    isCachedStillValid = isDrmRequired,
                )
            }
            else -> { }
        }
    }

    override suspend fun subscribe(): Flow<PrecursorSessionResponse> {
        // Subscribers receive whatever the dispatcher emits, including responses it replays from
        // its cache.
        return precursorResponseDispatcher.listenForPrecursorEvents()
    }

    private fun performPlayoutRequest(
        params: OVPRequestParams,
        isCachedStillValid: Boolean,
        onSessionSuccess: (PlayoutResponse) -> Unit
    ) {
        sessionContentManager.startOvpRequest(
            sessionItem = sessionItem,
            pinAttempts = params.pinAttempts,
            journeyContext = params.journeyContext,
            isPrefetch = isPrefetchSession,
            penalizedCdnName = params.penalizedCdnName,
            responseHandler = { onSessionSuccess(handleSuccessfulPlayoutResponse(it, isCachedStillValid)) }
        )
    }

    /**
     * Only ready or completed prefetch entries yield an item; any other state of the container
     * returns null.
     */
    override fun getPrefetchedItemOrNull(sessionItem: SessionItem): PrefetchedItem? {
        val prefetchResponse = prefetchContainer.get(sessionItem)

        return when (prefetchResponse) {
            is PrefetchResponse.PrefetchedItemReady -> {
                prefetchResponse.prefetchedItem
            }
            is PrefetchResponse.Completed -> {
                prefetchResponse.prefetchedItem
            }
            else -> {
                null
            }
        }
    }

    override fun getPrefetchStates(): Queue<PrecursorSessionState> {
        return precursorResponseDispatcher.getPrefetchStates()
    }

    /**
     * Both conditions must hold: the item must match the current one, and the dispatcher must be
     * willing to replay.
     */
    override fun hasPrefetchedResponses(sessionItem: SessionItem): Boolean =
        sessionItem.isSame(this.sessionItem) &&
                precursorResponseDispatcher.shouldReplayPrecursorResponses()

    override fun close() {
        // Teardown stops DRM and prefetching, cancels the latest job, and drops cached responses
        // and the container entry. It then clears the prefetch flag and detaches the ad break
        // listener.
        sessionDrmManager.closeDrm()
        prefetchingComponent?.stop()
        precursorJob?.cancel()
        precursorResponseDispatcher.clearResponseQueue()
        this.prefetchContainer.remove(sessionItem)
        isPrefetchSession = false
        precursorAddonManagerDelegate.setDelegate(null)
    }

    private companion object {
        /**
         * 300,000 ms is five minutes between a precache and the point where its cached responses
         * count as expired.
         */
        const val PRECACHE_EXPIRY_MS = 300_000L
    }
}
