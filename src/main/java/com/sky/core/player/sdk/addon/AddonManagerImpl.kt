/*
 * Manages the set of addons for a playback session. A factory supplies the addons, each one is
 * initialised in the background and admitted into one shared PlayoutSession, and player, session
 * and ad events are then forwarded to every admitted addon or only to those implementing a given
 * listener type. forEachAddon holds the session's monitor while it iterates. The single-addon
 * lookups, the ad-listener dispatch and the quartile dispatch read the same list without that
 * lock. Background work runs on the injected io scope with a new SupervisorJob for each call, and
 * contentStartTimeMs, set during initialisation and session start, decides which ad breaks are
 * enforced when playback starts.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.CsaiAdvertsAddon
import com.sky.core.player.addon.common.SsaiAddon
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakDataHolder
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.adbreak.AdQuartileListener
import com.sky.core.player.addon.common.adbreak.NonLinearAdData
import com.sky.core.player.addon.common.adbreak.QuartileEvent
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.error.AddonInitialisationError
import com.sky.core.player.addon.common.error.AddonSessionCreationError
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.error.CommonPlayerWarning
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.addon.common.playback.ScreenMode
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.sdk.addon.quartile.QuartileTracker
import com.sky.core.player.sdk.addon.adbreak.AdBreakObserver
import com.sky.core.player.sdk.addon.di.AddonDiModule
import com.sky.core.player.sdk.addon.exception.AddonException
import com.sky.core.player.sdk.addon.networkLayer.NetworkApiException
import com.sky.core.player.sdk.addon.playout.PlayoutSession
import com.sky.core.player.sdk.addon.videoAdsConfiguration.SessionData
import com.sky.core.player.sdk.addon.videoAdsConfiguration.VideoAdsController
import com.sky.core.player.sdk.addon.velnodex.VelnoDexAddon
import com.sky.core.player.sdk.exception.PlayerError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import org.kodein.di.instance
import com.sky.core.player.addon.common.session.StartupMilestone
import com.sky.core.player.addon.common.session.VideoStartUpTime

/**
 * Acts as both the AddonManager and the error listener that initialiseSession registers on the
 * AddonErrorDispatcher, so addon errors come back through onAddonError and are forwarded to every
 * addon.
 */
internal class AddonManagerImpl(
    private val injector: AddonDiModule,
    addonFactoryConfiguration: AddonFactoryConfiguration
) : AddonManager, AddonErrorListener {
    /**
     * Resolved lazily from the DI container by tag. sessionDidEnd cancels this same instance.
     */
    private val ioScope: CoroutineScope by injector.di.instance(
        tag = "ASYNC_COROUTINE_SCOPE"
    )
    /**
     * Set to a fresh tracker in onAdStarted and cleared in onAdEnded and resetForRetry, so it is
     * null between ads and during a retry.
     */
    private var adQuartileTracker: QuartileTracker? = null
    private val addonFactory: AddonFactory by injector.di.instance(arg = addonFactoryConfiguration)
    private val addonErrorDispatcher: AddonErrorDispatcher by injector.di.instance()
    /**
     * Start position used for enforced ad breaks. initialiseSession takes the explicit start
     * option or 0. If that option is null, sessionDidStart replaces it with the bookmark, e.g. a
     * bookmark of 90000 gives 90000 and no bookmark gives 0.
     */
    internal var contentStartTimeMs = 0L

    /**
     * One session object is reused for the life of the manager. Both initialise paths return it,
     * and its addons and initialisationError lists are filled by initialisation and emptied by
     * resetPrefetchBuffers.
     */
    private val currentSession = PlayoutSession()

    /**
     * Filters by runtime type without taking the session lock.
     */
    private inline fun <reified T> getAddons(): List<T> {
        return currentSession.addons.filterIsInstance<T>()
    }

    /**
     * Returns the first addon of the type in insertion order, or null. Single-slot kinds are
     * limited to one by isAddonSlotOccupied, so there is normally no choice to make.
     */
    private inline fun <reified T> getAddon(): T? {
        return currentSession.addons.filterIsInstance<T>().firstOrNull()
    }

    /**
     * The lock is held for the whole iteration, including inside each addon callback. JVM monitors
     * are reentrant, so an addon that calls back into a locked method on the same thread does not
     * block.
     */
    private fun forEachAddon(action: (addon: Addon) -> Unit) {
        synchronized(currentSession) {
            currentSession.addons.forEach(action)
        }
    }

    // Scope on the io context with its own supervisor job
    private fun getSupervisedScope(): CoroutineScope {
        // The new SupervisorJob means a failure in one child launched through this scope does not
        // cancel its siblings.
        return ioScope + SupervisorJob()
    }

    /**
     * Unlike forEachAddon, this path does not synchronise on the session.
     */
    private fun forEachAdListenerAddon(action: (adEventListenerAddon: AdEventListener) -> Unit) {
        currentSession.addons.filterIsInstance<AdEventListener>().forEach(action)
    }

    /**
     * Passed to QuartileTracker as a function reference, so the tracker decides when quartile
     * events fire and this method only fans them out to AdQuartileListener addons.
     */
    private inline fun dispatchOnQuartileReached(quartileEvent: QuartileEvent, adData: AdData, adBreakData: AdBreakData) {
        currentSession.addons.filterIsInstance<AdQuartileListener>().forEach {
            it.onQuartileEvent(quartileEvent, adData, adBreakData)
        }
    }

    /**
     * The enforced list is recomputed inside the loop for each addon, from the current
     * contentStartTimeMs and the AdBreakObserver's filter. Every addon gets an equal list, which
     * is empty when no observer is present.
     */
    private fun dispatchAdBreaksForPlaybackStart(adBreaks: List<AdBreakData>) {
        forEachAddon {
            it.setEnforcedAdBreaks(getEnforcedBreaksForPlaybackStart(contentStartTimeMs, adBreaks))
        }
    }

    /**
     * Order matters: the slot check runs before initialise, so a rejected duplicate is never
     * initialised. An addon whose initialise returns false is dropped with no error recorded. Any
     * Exception, including the slot rejection with code "2", is stored in initialisationError with
     * its message and the addon's name, and the loop goes on to the next addon.
     */
    private fun initialiseAddon(addon: Addon, playbackType: ContentType, options: CommonSessionOptions, clientData: ClientData?) {
        try {
            if (isAddonSlotOccupied(addon))
                throw AddonException(
                    code = "2",
                    message = "No vacant slots for this type of addon"
                )
            if (addon.initialise(
                    sessionType = playbackType,
                    sessionOptions = options,
                    clientData = clientData
                )
            ) {
                synchronized(currentSession) {
                    currentSession.addons.add(addon)
                }
            }
        } catch (exception: Exception) {
            // This list is not guarded by the session lock, unlike the add to the addons list
            // above.
            currentSession.initialisationError.add(
                AddonInitialisationError().apply {
                    message = exception.message
                    addonName = addon.name
                }
            )
        }
    }

    /**
     * The factory call, the error-listener registration and the start-position update all happen
     * synchronously before the coroutine starts. The addons are then initialised one after another
     * in factory order, so for each single-slot kind the first one to succeed wins. The Deferred
     * completes with the shared session, not a copy.
     */
    override fun initialiseSession(
        playbackType: ContentType,
        sessionOptions: CommonSessionOptions,
        clientData: ClientData?
    ): Deferred<PlayoutSession> {
        val addons = addonFactory.getAddons(
            playbackType = playbackType,
            sessionOptions = sessionOptions
        )
        addonErrorDispatcher.listener = this
        // A null start option counts as 0 here. sessionDidStart may later replace it with the
        // bookmark position.
        contentStartTimeMs = sessionOptions.startPositionInMilliseconds ?: 0L

        return getSupervisedScope().async {
            addons.forEach { addon ->
                initialiseAddon(
                    addon = addon,
                    playbackType = playbackType,
                    options = sessionOptions,
                    clientData = clientData
                )
            }
            currentSession
        }
    }

    // Only one addon of each of these kinds may be active in a session
    private fun isAddonSlotOccupied(addon: Addon) :Boolean {
        if (addon is VideoAdsController) {
            if (getAddon<VideoAdsController>() != null) {
                return true
            }
        } else if (addon is AdBreakObserver) {
            if (getAddon<AdBreakObserver>() != null) {
                return true
            }
        } else if (addon is SsaiAddon) {
            if (getAddon<SsaiAddon>() != null) {
                return true
            }
        }
        return false
    }

    /**
     * Adds to the same session list as initialiseSession but passes no client data, registers no
     * error listener and leaves contentStartTimeMs alone. Slot checks made by a later
     * initialiseSession see these prefetched addons unless resetPrefetchBuffers has run first.
     */
    override fun initialiseAddonsForPrefetching(
        playbackType: ContentType,
        sessionOptions: CommonSessionOptions
    ): Deferred<PlayoutSession> {
        val addons = addonFactory.getAddonsForPrefetching(
            playbackType = playbackType,
            sessionOptions = sessionOptions
        )
        return getSupervisedScope().async {
            addons.forEach { addon ->
                initialiseAddon(
                    addon = addon,
                    playbackType = playbackType,
                    options = sessionOptions,
                    clientData = null
                )
            }
            currentSession
        }
    }

    /**
     * Broadcast under the session lock. A null media item is passed through unchanged.
     */
    override fun updateAssetMetadata(mediaItem: MediaItem?) {
        forEachAddon { addon ->
            addon.updateAssetMetaData(mediaItem)
        }
    }

    override fun sessionDidStart(
        playoutResponseData: PlaybackRequest,
        assetMetadata: MediaItem?,
        sessionOptions: CommonSessionOptions
    ): Deferred<PlaybackRequest> {
        // An explicit start option wins and keeps the value from initialiseSession. Otherwise the
        // bookmark is used, e.g. options null with a bookmark of 45000 gives 45000, and no
        // bookmark gives 0.
        contentStartTimeMs = if (sessionOptions.startPositionInMilliseconds == null) {
            playoutResponseData.bookmark?.positionMS ?: 0L
        } else {
            contentStartTimeMs
        }

        return getSupervisedScope().async {
            // Falls back to the original response when the SSAI addon fails or returns nothing
            val added = getAddon<SsaiAddon>()
                ?.let { kotlin.runCatching { it.sessionDidStart(playoutResponseData).await() }.getOrElse { playoutResponseData } }
                ?: playoutResponseData
            // Every addon, including the SSAI addon itself, is told of the session start with the
            // possibly rewritten response. That same response is the Deferred's result.
            synchronized(currentSession) {
                currentSession.addons.forEach {
                    it.onSessionStarted(
                        contentResponse = added,
                        mediaItem = assetMetadata
                    )
                }
            }
            added
        }
    }

    /**
     * Addons are told first, then the error dispatcher is cleared and the injected io scope is
     * cancelled, so the notification is not cut short by the cancellation.
     */
    override fun sessionDidEnd(
        reason: PlayerExitReason
    ) {
        forEachAddon { addon ->
            addon.sessionDidEnd(reason = reason)
        }
        addonErrorDispatcher.clear()
        ioScope.cancel()
    }

    /**
     * Produces one Unit per addon. The list exists only to run each sessionWillEnd under the lock,
     * and its size equals the addon count.
     */
    override fun sessionWillEnd(reason: PlayerExitReason): List<Unit> {
        return synchronized(currentSession) {
            currentSession.addons.map { addon ->
                addon.sessionWillEnd(reason)
            }
        }
    }

    /**
     * A single mutable list is handed to each addon in turn for it to append to. An empty result
     * means no addon reported a session-creation error.
     */
    override fun sessionWillStart(mediaItem: MediaItem?): List<AddonSessionCreationError> {
        val errors = mutableListOf<AddonSessionCreationError>()
        forEachAddon { addon ->
            addon.sessionWillStart(mediaItem, errors)
        }
        return errors
    }

    /**
     * The double negation makes this true only if every addon agrees to end. With no addons it
     * returns true.
     */
    override fun shouldSessionEnd(reason: PlayerExitReason): Boolean {
        synchronized(currentSession) {
            return !currentSession.addons.any { addon ->
                !addon.shouldEndSession(reason)
            }
        }
    }

    /**
     * Null when no VelnoDexAddon has been admitted.
     */
    override fun getExpectedTimedID3Tags(): List<String>? {
        return getAddon<VelnoDexAddon>()?.enumNames
    }

    override fun nativePlayerWillStop(reason: PlayerExitReason) {
        forEachAddon { addon ->
            addon.nativePlayerWillStop(reason)
        }
    }

    override fun nativePlayerDidError(playerError: CommonPlayerError) {
        forEachAddon { addon ->
            addon.nativePlayerDidError(playerError)
        }
    }

    override fun nativePlayerWillSetAudioTrack() {
        forEachAddon { addon ->
            addon.nativePlayerWillSetAudioTrack()
        }
    }

    override fun nativePlayerDidSeek(positionInMs: Long) {
        forEachAddon { addon ->
            addon.nativePlayerDidSeek(positionInMs)
        }
    }

    override fun nativePlayerWillSeek(positionInMs: Long) {
        forEachAddon { addon ->
            addon.nativePlayerWillSeek(positionInMs)
        }
    }

    override fun nativePlayerWillPlay() {
        forEachAddon { addon ->
            addon.nativePlayerWillPlay()
        }
    }

    override fun nativePlayerWillPause() {
        forEachAddon { addon ->
            addon.nativePlayerWillPause()
        }
    }

    override fun nativePlayerIsBuffering() {
        forEachAddon { addon ->
            addon.nativePlayerIsBuffering()
        }
    }

    override fun nativePlayerVolumeDidChange(volume: Float) {
        forEachAddon { addon ->
            addon.nativePlayerVolumeDidChange(volume)
        }
    }

    override fun bitrateChanged(bitrateBps: Int) {
        forEachAddon { addon ->
            addon.bitrateChanged(bitrateBps)
        }
    }

    override fun playbackDurationChanged(durationInMilliseconds: Long) {
        forEachAddon { addon ->
            addon.playbackDurationChanged(durationInMilliseconds)
        }
    }

    override fun playbackSeekableRangeChanged(rangeInMilliseconds: ClosedRange<Long>) {
        forEachAddon { addon ->
            addon.playbackSeekableRangeChanged(rangeInMilliseconds)
        }
    }

    override fun playbackCurrentTimeChanged(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long?) {
        forEachAddon { addon ->
            addon.playbackCurrentTimeChanged(currentTimeInMillis, currentTimeWithoutSSAIinMillis)
        }
    }

    override fun onAddonError(error: AddonError) {
        forEachAddon { addon ->
            addon.onAddonError(error)
        }
    }

    override fun onCdnSwitched(failoverUrl: String, failoverCdn: String, error: CommonPlayerError) {
        forEachAddon { addon ->
            addon.onCdnSwitched(failoverUrl, failoverCdn, error)
        }
    }

    override fun onSSAISessionReleased() {
        forEachAddon { addon ->
            addon.onSSAISessionReleased()
        }
    }

    override fun onScreenStateChanged(screenState: ScreenMode) {
        forEachAddon { addon ->
            addon.onScreenStateChanged(screenState)
        }
    }

    override fun onExternalPlayback(type: String?) {
        forEachAddon { addon ->
            addon.onExternalPlayback(type)
        }
    }

    override fun onTimedMetaData(timedMetaData: CommonTimedMetaData) {
        forEachAddon { addon ->
            addon.onTimedMetaData(timedMetaData)
        }
    }

    /**
     * Any tracker left from an earlier ad is replaced, and the new one is sized from this ad's
     * duration. Only AdEventListener addons get the callback.
     */
    override fun onAdStarted(adData: AdData, adBreak: AdBreakData) {
        adQuartileTracker = QuartileTracker(adData.duration)
        forEachAdListenerAddon { addon ->
            addon.onAdStarted(adData, adBreak)
        }
    }

    override fun onAdEnded(adData: AdData, adBreak: AdBreakData) {
        // The tracker can emit its remaining quartile events through dispatchOnQuartileReached
        // before it is dropped. Position updates that arrive after this find no tracker until the
        // next onAdStarted.
        adQuartileTracker?.onCompletion(::dispatchOnQuartileReached, adData, adBreak)
        adQuartileTracker = null
        forEachAdListenerAddon { addon ->
            addon.onAdEnded(adData, adBreak)
        }
    }

    override fun onAdPositionUpdate(
        currentPosition: Long,
        totalDuration: Long,
        adData: AdData,
        adBreak: AdBreakData
    ) {
        // Quartiles come from the tracker only while an ad is active, but listeners still get
        // every position update even when the tracker is null.
        adQuartileTracker?.onProgress(currentPosition, ::dispatchOnQuartileReached, adData, adBreak)
        forEachAdListenerAddon { addon ->
            addon.onAdPositionUpdate(currentPosition, totalDuration, adData, adBreak)
        }
    }

    override fun onAdSkipped(adData: AdData, adBreak: AdBreakData) {
        forEachAdListenerAddon { addon ->
            addon.onAdSkipped(adData, adBreak)
        }
    }

    override fun onAdError(error: CommonPlayerError, adData: AdData?, adBreak: AdBreakData) {
        forEachAdListenerAddon { addon ->
            addon.onAdError(error, adData, adBreak)
        }
    }

    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {
        forEachAdListenerAddon { addon ->
            addon.onAdBreakDataReceived(adBreaks)
        }
    }

    override fun onAdBreakStarted(adBreak: AdBreakData) {
        forEachAdListenerAddon { addon ->
            addon.onAdBreakStarted(adBreak)
        }
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        forEachAdListenerAddon { addon ->
            addon.onAdBreakEnded(adBreak)
        }
    }

    override fun shouldSkipWatchedAdBreaks(): Boolean {
        // False when no AdBreakObserver is present.
        return getAddon<AdBreakObserver>()?.isActive ?: false
    }

    override fun getEnforcedBreaksForPlaybackStart(
        startTimeMs: Long,
        adBreaks: List<AdBreakData>
    ): List<AdBreakData> {
        // Filtering is delegated to the AdBreakObserver. With none present, or when it returns
        // null, the result is an empty list.
        return getAddon<AdBreakObserver>()?.findAdBreaksFrom(startTimeMs, adBreaks).orEmpty()
    }

    override fun getEnforcedBreaksForSeeking(seekStartMs: Long, seekEndMs: Long, adBreaks: List<AdBreakData>): List<AdBreakData> {
        return getAddon<AdBreakObserver>()?.findAdBreaks(seekStartMs, seekEndMs, adBreaks).orEmpty()
    }

    override fun skipCurrentAdBreak() {
        forEachAddon { addon ->
            addon.skipCurrentAdBreak()
        }
    }

    override fun onNonLinearAdStarted(nonLinearAdData: NonLinearAdData) {
        forEachAddon { addon ->
            addon.onNonLinearAdStarted(nonLinearAdData)
        }
    }

    override fun onNonLinearAdEnded(nonLinearAdData: NonLinearAdData) {
        forEachAddon { addon ->
            addon.onNonLinearAdEnded(nonLinearAdData)
        }
    }

    override fun onNonLinearAdShown(nonLinearAdData: NonLinearAdData) {
        forEachAddon { addon ->
            addon.onNonLinearAdShown(nonLinearAdData)
        }
    }

    override fun onPinDecisionRequired() {
        forEachAddon { addon ->
            addon.onPinDecisionRequired()
        }
    }

    override fun onPinDecisionHandled() {
        forEachAddon { addon ->
            addon.onPinDecisionHandled()
        }
    }

    override fun getSSAIAdverts(): List<AdBreakData> {
        // Empty when no VelnoDexAddon is present or it has no breaks.
        return getAddon<VelnoDexAddon>()?.adBreaks.orEmpty()
    }

    override fun buildSSAIBootstrapUrl(
        assetId: String,
        clientData: ClientData,
        playoutResponseData: PlaybackRequest,
        vac: VideoAdsConfigurationResponse?
    ): PlaybackRequest {
        // The comparison with true treats a missing thirdParty, freewheel or flag as false, so the
        // SSAI addon is tried. When the flag is true, no SSAI addon exists or the addon returns
        // null, the original response is returned unchanged.
        if (playoutResponseData.thirdParty?.freewheel?.adCompatibilityLegacyVodSupport != true) {
            getAddon<SsaiAddon>()?.buildSSAIBootstrapUrl(
                assetId = assetId,
                clientData = clientData,
                playoutResponseData = playoutResponseData,
                vac = vac
            )?.let {
                return it
            }
        }
        return playoutResponseData
    }

    override fun getCSAIAdverts(
        playoutResponseData: PlaybackRequest,
        onSuccess: (AdBreakDataHolder) -> Unit,
        onError: (error: NetworkApiException) -> Unit
    ) {
        // Only NetworkApiException is routed to onError. Other failures are not caught here, and
        // no handle to the launched job is kept.
        getSupervisedScope().launch {
            try {
                val adBreakDataHolder = getCSAIAdverts(playoutResponseData)
                onSuccess(adBreakDataHolder)
            } catch (error: NetworkApiException) {
                onError(error)
            }
        }
    }

    override suspend fun getCSAIAdverts(
        playoutResponseData: PlaybackRequest
    ): AdBreakDataHolder {
        // With no CSAI addon an empty holder is used. Either way its breaks are pushed to every
        // addon as enforced breaks from contentStartTimeMs before the holder is returned.
        return withContext(getSupervisedScope().coroutineContext) {
            (getAddon<CsaiAdvertsAddon>()?.getCSAIAdverts(playoutResponseData) ?: AdBreakDataHolder.createEmpty()).apply {
                dispatchAdBreaksForPlaybackStart(adBreaks)
            }
        }
    }

    override fun getCSAIAdvertsWithVAC(
        vac: VideoAdsConfigurationResponse,
        onSuccess: (AdBreakDataHolder) -> Unit,
        onError: (error: NetworkApiException) -> Unit
    ) {
        getSupervisedScope().launch {
            try {
                onSuccess(getCSAIAdvertsWithVAC(vac))
            } catch (error: NetworkApiException) {
                onError(error)
            }
        }
    }

    override suspend fun getCSAIAdvertsWithVAC(
        vac: VideoAdsConfigurationResponse
    ): AdBreakDataHolder {
        // Every addon is given the VAC under the session lock before the CSAI addon is asked, and
        // the values they return are ignored.
        forEachAddon { addon ->
            addon.getCSAIAdverts(vac)
        }

        return withContext(getSupervisedScope().coroutineContext) {
            (getAddon<CsaiAdvertsAddon>()?.getCSAIAdvertsWithVAC(vac) ?: AdBreakDataHolder.createEmpty()).apply {
                dispatchAdBreaksForPlaybackStart(adBreaks)
            }
        }
    }

    override fun getVideoAdvertConfiguration(
        clientData: ClientData,
        sessionData: SessionData,
        mediaItem: MediaItem?,
        allowAds: Boolean,
        onSuccess: (response: VideoAdsConfigurationResponse?) -> Unit,
        onError: (error: NetworkApiException) -> Unit
    ) {
        // Every addon receives the client data first. With no VideoAdsController, onSuccess(null)
        // runs synchronously on the caller's thread. Otherwise the fetch runs asynchronously, and
        // its Deferred is not kept.
        forEachAddon { addon ->
            addon.getVideoAdsConfiguration(clientData)
        }
        getAddon<VideoAdsController>()?.let {
            getSupervisedScope().async {
                try {
                    onSuccess(it.fetchAds(clientData, sessionData, mediaItem, allowAds))
                } catch (error: NetworkApiException) {
                    onError(error)
                }
            }
        } ?: onSuccess(null)
    }

    override fun sessionWillRetry(error: CommonPlayerError) = forEachAddon { it.sessionWillRetry(error) }

    override fun sessionDidRetry(playoutResponse: PlaybackRequest, metadata: MediaItem?) =
        forEachAddon { it.sessionDidRetry(playoutResponse, metadata) }

    /**
     * One addon asking for a retry is enough. With no addons the answer is false. Addons see the
     * wrapped common error, not the PlayerError itself.
     */
    override fun shouldRetry(playerError: PlayerError): Boolean = synchronized(currentSession) {
        currentSession.addons.any { it.shouldRetry(playerError.commonPlayerError) }
    }

    // An ad that was playing when the session failed is over; the retry starts without its tracker.
    override fun resetForRetry() {
        adQuartileTracker = null
    }

    // The prefetched addons are dropped, so the next initialiseSession fills the session afresh.
    override fun resetPrefetchBuffers() = synchronized(currentSession) {
        currentSession.addons.clear()
        currentSession.initialisationError.clear()
    }

    /**
     * Clears the ad tracker, then the session's addon and error lists, then the error dispatcher.
     * Unlike sessionDidEnd, it does not notify addons or cancel the io scope.
     */
    override fun cleanup() {
        resetForRetry()
        resetPrefetchBuffers()
        addonErrorDispatcher.clear()
    }

    /**
     * Like the broadcasts below, this forwards to every addon under the session lock and returns
     * Unit.
     */
    override fun onSessionErrored() = forEachAddon { it.onSessionErrored() }

    override fun onSessionKilled() = forEachAddon { it.onSessionKilled() }

    override fun onSessionEndAfterContentFinished() = forEachAddon { it.onSessionEndAfterContentFinished() }

    override fun userInputWaitStarted() = forEachAddon { it.userInputWaitStarted() }

    override fun userInputWaitEnded() = forEachAddon { it.userInputWaitEnded() }

    /**
     * The options map is handed to each addon as it is, so every addon sees the same map instance.
     */
    override fun onStartupOptionsChanged(options: Map<String, Any>) = forEachAddon { it.onStartupOptionsChanged(options) }

    override fun onEndOfEventMarkerReceived(marker: Long) = forEachAddon { it.onEndOfEventMarkerReceived(marker) }

    override fun onDroppedFrames(droppedFrames: Int) = forEachAddon { it.onDroppedFrames(droppedFrames) }

    override fun onPositionDiscontinuity(reason: String?) = forEachAddon { it.onPositionDiscontinuity(reason) }

    override fun onBookmarkSet(position: Long?) = forEachAddon { it.onBookmarkSet(position) }

    override fun frameRateChanged(frameRate: Float) = forEachAddon { it.frameRateChanged(frameRate) }

    override fun nativePlayerDidWarning(warning: CommonPlayerWarning) = forEachAddon { it.nativePlayerDidWarning(warning) }

    override fun liveEdgeDeltaUpdated(delta: Long) = forEachAddon { it.liveEdgeDeltaUpdated(delta) }

    override fun onStartupMilestone(milestone: StartupMilestone) = forEachAddon { it.onStartupMilestone(milestone) }

    override fun onSessionVideoStartUpTimeGathered(times: List<VideoStartUpTime>) =
        forEachAddon { it.onSessionVideoStartUpTimeGathered(times) }
}
