/*
 * Forwards player, session, seek, bitrate, CDN and ad events from the addon callbacks to a Conviva
 * tracker resolved from the dependency injector, keeping a little state to shape what it reports.
 * initialise must run before sessionWillStart, which reads playbackType, and onSessionStarted then
 * starts the tracker session with the playout data and the options kept by initialise. Player
 * states go through dispatchState, which reports them and hands them to any coroutine suspended in
 * waitForState; audio track changes use this to wait for buffering and then playing. Seek, load
 * and ad-break flags decide whether buffering is reported at once or deferred, and whether a pause
 * pauses the tracker session instead of reporting PAUSED.
 */
package com.sky.core.player.sdk.addon.conviva

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.adbreak.AdSource
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.error.AddonSessionCreationError
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.util2.Delegates
import com.sky.core.player.sdk.addon.AppConfiguration
import com.sky.core.player.sdk.addon.di.AddonDiModule
import com.sky.core.player.sdk.addon.exception.AddonException
import com.sky.core.player.sdk.addon.playout.MeasurementVendor
import com.sky.core.player.sdk.addon.playout.PlayerState
import com.sky.core.player.sdk.addon.playout.TimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.kodein.di.instance

/**
 * The proposition, advertising strategy and vendor are used only to build the wrapper arguments;
 * configuration also supplies the muted error codes checked before a playback error is reported.
 */
open class ConvivaAddon(
    private val configuration: ConvivaConfiguration,
    private val playerName: String,
    proposition: AppConfiguration.Proposition,
    advertisingStrategy: AdInsertionMode,
    advertisingVendor: AdSource?,
    injector: AddonDiModule,
) : Addon, AdEventListener {
    /**
     * Resolved lazily from the injector on first use, built from the customer key, gateway URL and
     * ad-insights flag in configuration plus the advertising settings.
     */
    private val convivaWrapper: ConvivaTracker2 by injector.di.instance(
        arg = ConvivaWrapperArgs(
            customerKey = configuration.customerKey,
            gatewayUrl = configuration.gatewayUrl,
            enableAdInsights = configuration.isAdInsightsEnabled,
            proposition = proposition,
            advertisingStrategy = advertisingStrategy,
            ssaiConfiguration = advertisingVendor,
        ),
    )

    /**
     * Scope on which nativePlayerWillSetAudioTrack launches its wait; cancelling it drops that
     * pending dropped-frames report.
     */
    private val scope: CoroutineScope by injector.di.instance(tag = "ASYNC_COROUTINE_SCOPE")
    internal val obfuscatedProfileId: String by injector.di.instance(tag = "OBFUSCATED_PROFILE_ID", arg = MeasurementVendor.Conviva)

    /**
     * Channel with no buffer, shared by dispatchState and waitForState; nothing in this class
     * closes it, so waitForState returns only on a matching state or on cancellation.
     */
    private val stateChannel = Channel<PlayerState>()

    // assigned in initialiseAddon
    private var playbackType: ContentType by Delegates.initOnce(this::initialise)
    /**
     * Kept from initialise and passed to the tracker in onSessionStarted, null included.
     */
    private var sessionOptions: CommonSessionOptions? = null
    /**
     * Reported to the tracker at session start only when it is not null.
     */
    private var clientAdConfig: ClientData? = null

    /**
     * Set in onSessionStarted; until then isFailoverError treats every error as not a failover.
     */
    private var playoutData: PlaybackRequest? = null
    /**
     * Not null between onAdStarted and onAdEnded; passed along with any player error raised during
     * the ad.
     */
    private var currentAdData: AdData? = null
    /**
     * Not null between onAdBreakStarted and onAdBreakEnded; it sends player errors to the ad error
     * report as well and changes how a pause before the first play is handled.
     */
    private var currentAdBreak: AdBreakData? = null

    // track all CDN switches
    private val collectedCdns = mutableListOf<PlaybackRequest.Cdn>()
    /**
     * All endpoints of the playout asset, searched by URL on a CDN switch to record which CDN was
     * switched to.
     */
    private var playoutCdns: List<PlaybackRequest.Cdn> = listOf()

    /**
     * True between nativePlayerWillSeek and nativePlayerDidSeek; buffering reported in that window
     * is held back.
     */
    private var seeking = false
    /**
     * Records buffering seen during a seek so that nativePlayerDidSeek can report it once the seek
     * completes.
     */
    private var bufferingPending = false
    /**
     * Guards startMonitoring and stopMonitoring so that each tracker pause is matched by one
     * resume, even when either is called twice.
     */
    private var monitoring = false

    // Load state
    enum class LoadState {
        Loading,
        AutoPaused,
        Loaded,
    }

    /**
     * Starts as Loading; a pause before any play moves it to AutoPaused, and the first play moves
     * it to Loaded, where it stays for the rest of this object's life.
     */
    private var loadState: LoadState = LoadState.Loading

    override val name: String get() = "conviva"

    /**
     * Returns the error unchanged after reporting it; during an ad break it is also reported as an
     * ad error with the current ad, which is null between ads.
     */
    override fun nativePlayerDidError(error: CommonPlayerError): CommonPlayerError {
        @Suppress("WHEN_CHECK")
        when (val boundAdBreak = currentAdBreak) {
            null -> Unit
            else -> reportAdError(error, currentAdData, boundAdBreak)
        }
        onPlaybackError(error, isFailoverError(error))
        return error
    }

    private fun reportAdError(error: CommonPlayerError, boundAd: AdData?, boundAdBreak: AdBreakData) {
        convivaWrapper.reportAdError(
            getErrorDescription(error),
            getErrorSeverity(error),
            boundAd,
            boundAdBreak,
        )
    }

    /**
     * Reports the error as a flag unless its code is muted; add is true only when the caller
     * judged the error a failover.
     */
    private fun onPlaybackError(error: CommonPlayerError, isFailover: Boolean = false) {
        if (error.shouldReport()) {
            convivaWrapper.reportFlag(
                name = getErrorDescription(error),
                value = getErrorSeverity(error),
                add = isFailover,
            )
        }
    }

    private fun dispatchState(newState: PlayerState) {
        // trySend on this unbuffered channel delivers only to a waitForState already receiving, so
        // the caller never blocks. States nobody waits for are dropped.
        stateChannel.trySend(newState)
        convivaWrapper.reportPlayerState(newState)
    }

    // Suspends until the expected state has been dispatched or the channel is closed
    open suspend fun waitForState(expectedState: PlayerState) {
        // Any other state received is consumed and discarded, and each dispatched state reaches
        // only one of several concurrent waiters.
        for (receivedState in stateChannel) {
            if (receivedState == expectedState) return
        }
    }

    // region Convenience getters
    private fun getErrorSeverity(error: CommonPlayerError): Int = if (error.isFatal) {
        ConvivaLogLevels.fatalLogLevel()
    } else {
        ConvivaLogLevels.warningLogLevel()
    }

    /**
     * Example: code "E1" with message "timeout" gives "E1 - timeout"; with no message it gives
     * just "E1".
     */
    private fun getErrorDescription(error: CommonPlayerError): String = error.message?.let { "${error.code} - $it" } ?: error.code

    private fun CommonPlayerError.shouldReport(): Boolean {
        val mutedErrors = configuration.mutedErrorCodes
        // An empty muted list means every error is reported.
        return if (mutedErrors.isNotEmpty()) {
            code !in mutedErrors
        } else {
            true
        }
    }

    // endregion

    // region Add Monitoring
    private fun startMonitoring() {
        // Pauses the tracker session while playback is held, for example while awaiting a PIN or
        // when auto-paused during load.
        if (!monitoring) {
            convivaWrapper.pauseSession()
            monitoring = true
        }
    }

    private fun stopMonitoring() {
        // Resumes the tracker session only if startMonitoring paused it.
        if (monitoring) {
            convivaWrapper.resumeSession()
            monitoring = false
        }
    }

    override fun nativePlayerWillPlay() {
        // Only the first play changes loadState; if loading ended in an auto-pause outside an ad
        // break, the tracker session paused then is resumed here.
        if (loadState != LoadState.Loaded) {
            if (loadState == LoadState.AutoPaused && currentAdBreak == null) {
                stopMonitoring()
            }
            loadState = LoadState.Loaded
        }
        dispatchState(PlayerState.PLAYING)
    }

    override fun nativePlayerWillPause() {
        when (loadState) {
            // A pause before the first play: outside an ad break it pauses the tracker session
            // instead of reporting PAUSED, while inside one it reports PLAYING immediately
            // followed by PAUSED.
            LoadState.Loading -> {
                if (currentAdBreak == null) {
                    startMonitoring()
                } else {
                    dispatchState(PlayerState.PLAYING)
                    dispatchState(PlayerState.PAUSED)
                }
                loadState = LoadState.AutoPaused
            }
            else -> dispatchState(PlayerState.PAUSED)
        }
    }

    override fun nativePlayerIsBuffering() {
        if (seeking) {
            bufferingPending = true
        } else {
            dispatchState(PlayerState.BUFFERING)
        }
    }

    override fun nativePlayerDidSeek(positionInMs: Long) {
        // seeking must be cleared before nativePlayerIsBuffering is replayed below, or the replay would only
        // set bufferingPending again.
        seeking = false
        convivaWrapper.reportDroppedFrames(positionInMs)
        if (bufferingPending) {
            nativePlayerIsBuffering()
            bufferingPending = false
        }
    }

    override fun nativePlayerWillStop(reason: PlayerExitReason) {
        dispatchState(PlayerState.STOPPED)
    }
    // endregion

    // region Session Management
    override fun initialise(
        sessionType: ContentType,
        sessionOptions: CommonSessionOptions?,
        clientData: ClientData?,
    ): Boolean {
        this.playbackType = sessionType
        this.sessionOptions = sessionOptions
        clientAdConfig = clientData

        // Downloads return false without consulting the tracker; any other type throws
        // AddonException when the tracker cannot start a session, and otherwise returns true.
        return when (sessionType) {
            ContentType.Download -> false
            else -> {
                if (!convivaWrapper.canStartSession) {
                    throw AddonException("1", "Cannot start new Conviva session, already in progress", false)
                }
                true
            }
        }
    }

    override fun onSessionStarted(playoutResponseData: PlaybackRequest, mediaItem: MediaItem?) {
        playoutData = playoutResponseData
        // A null asset or endpoint list leaves both CDN lists unchanged, and an empty list
        // replaces playoutCdns but collects nothing. Example: endpoints [A, B] set playoutCdns to
        // [A, B] and collect A.
        playoutResponseData.asset?.endpoints?.let { cdns ->
            playoutCdns = cdns
            cdns.takeIf { it.isNotEmpty() }?.let { collectedCdns.add(it.first()) }
        }
        convivaWrapper.startSession(playoutResponseData, mediaItem, sessionOptions)
        clientAdConfig?.let { convivaWrapper.reportClientData(it) }
    }

    // endregion

    override fun onPinDecisionRequired() {
        startMonitoring()
    }

    override fun onPinDecisionHandled() {
        stopMonitoring()
    }

    /**
     * The error flag is sent with add false here, unlike in nativePlayerDidError. The CDNs
     * collected so far are reported as failed, and only afterwards is the CDN matching failoverUrl
     * appended. Example: collected [A] and a switch to B's URL reports failed [A], then collected
     * becomes [A, B].
     */
    override fun onCdnSwitched(failoverUrl: String, failoverCdn: String, error: CommonPlayerError) {
        onPlaybackError(error)
        convivaWrapper.reportCdnSwitch(
            failoverUrl = failoverUrl,
            failoverCdn = failoverCdn,
            failedCdns = collectedCdns.toList(),
            failover = isFailoverError(error),
        )
        // A failoverUrl that matches no playout endpoint is reported but not collected.
        playoutCdns.firstOrNull { it.url == failoverUrl }?.let {
            collectedCdns += it
        }
    }

    /**
     * True only for a WithFallback stream whose fallback URL differs from its main URL, combined
     * with a fatal error; with no playout data, or a stream without a fallback, the result is
     * false.
     */
    private fun isFailoverError(error: CommonPlayerError): Boolean = when (val stream = playoutData?.stream) {
        is PlaybackRequest.Stream.WithoutFallback -> false
        is PlaybackRequest.Stream.WithFallback -> stream.url != stream.fallback.url && isFailover(stream, error)
        else -> false
    }

    // A fatal error on the stitched stream makes the player fall back to the original stream.
    private fun isFailover(stream: PlaybackRequest.Stream.WithFallback, error: CommonPlayerError) = error.isFatal

    override fun sessionDidEnd(reason: PlayerExitReason) {
        convivaWrapper.endSession()
    }

    override fun nativePlayerWillSeek(positionInMs: Long) {
        seeking = true
        convivaWrapper.reportSeek(positionInMs)
    }

    fun onSeekPosition(position: Long) {
        convivaWrapper.reportBufferLength(position)
    }

    /**
     * Last position from playbackCurrentTimeChanged; used to report the seek and the dropped
     * frames around an audio track change.
     */
    private var playheadPosition: Long = 0L

    override fun playbackCurrentTimeChanged(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long?) {
        // Prefers the position without server-side inserted ads when it is provided.
        val position = currentTimeWithoutSSAIinMillis ?: currentTimeInMillis
        playheadPosition = position
        convivaWrapper.reportPosition(position)
    }

    override fun bitrateChanged(bitrateBps: Int) {
        val bitrateKbps = TimeUtils.toBitrate(bitrateBps)
        convivaWrapper.reportBitrate(bitrateKbps)
    }

    /**
     * Reports a seek at the current position now, then waits in the background for the next
     * BUFFERING and then the next PLAYING. After that it reports dropped frames at
     * playheadPosition as read at that later time. States dispatched before each wait begins are
     * not seen by it.
     */
    override fun nativePlayerWillSetAudioTrack() {
        convivaWrapper.reportSeek(playheadPosition)
        scope.launch {
            waitForState(PlayerState.BUFFERING)
            waitForState(PlayerState.PLAYING)
            convivaWrapper.reportDroppedFrames(playheadPosition)
        }
    }

    override fun sessionWillStart(mediaItem: MediaItem?, errors: MutableList<AddonSessionCreationError>) {
        // Opens the Conviva content session that onSessionStarted fills in. Throws, rather than
        // reporting the stream change, when the wrapper has no active session.
        if (convivaWrapper.canStartSession) {
            // playbackType must already have been assigned by initialise when this runs.
            convivaWrapper.reportStreamChange(playerName, playbackType, mediaItem, obfuscatedProfileId)
        } else {
            throw AddonException("1", "Cannot start new Conviva session, already in progress", false)
        }
    }

    override fun getCSAIAdverts(vac: VideoAdsConfigurationResponse) {
        convivaWrapper.reportMetadata(vac)
    }

    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {
        convivaWrapper.reportAdList(adBreaks)
    }

    override fun onAddonError(error: AddonError) {
        // Example: addon "ads" with code "42" is reported as "ads - 42" at warning level.
        val message = "${error.addonName} - ${error.code}"
        convivaWrapper.reportError(message, ConvivaLogLevels.warningLogLevel())
    }

    override fun getVideoAdsConfiguration(clientData: ClientData) {
        convivaWrapper.reportClientData(clientData)
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        convivaWrapper.reportAdBreakEnd(adBreak)
        // Clearing the break stops later player errors from being reported as ad errors, and lets
        // a pause before the first play pause the tracker session.
        currentAdBreak = null
    }

    override fun onAdBreakStarted(adBreak: AdBreakData) {
        convivaWrapper.reportAdBreak(adBreak)
        currentAdBreak = adBreak
    }

    override fun onAdEnded(adData: AdData, adBreak: AdBreakData) {
        convivaWrapper.reportAdEnd(adData, adBreak)
        // Only the ad is cleared and currentAdBreak stays set, so an error between ads in the same
        // break is reported with a null ad.
        currentAdData = null
    }

    override fun onAdStarted(adData: AdData, adBreak: AdBreakData) {
        convivaWrapper.reportAdStart(adData, adBreak)
        currentAdData = adData
    }

    override fun onAdError(error: CommonPlayerError, adData: AdData?, adBreak: AdBreakData) {
        // Reported only as an ad error: unlike nativePlayerDidError, no playback error flag is
        // raised and the stored ad state is not used.
        reportAdError(error, adData, adBreak)
    }
}
