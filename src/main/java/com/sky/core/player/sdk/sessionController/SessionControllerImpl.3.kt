package com.sky.core.player.sdk.sessionController

import com.google.android.exoplayer2.Timeline
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.bookmark.BookmarkService
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.JourneyContext
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.PlayerErrorChecker
import com.sky.core.player.sdk.log.VideoStartupTimer
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngine
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import com.sky.core.player.sdk.prefetch.PrefetchedItem
import com.sky.core.player.sdk.sessionController.fsm.StateMachine
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.time.SeekableTimeRange
import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import com.sky.core.player.sdk.ui.Display
import com.sky.core.player.sdk.ui.VideoCoreView
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.ThreadScope

import ads.AdEventListener
import ads.AssetMetadata2
import ads.AdData
import ads.AdBreakListener
import ads.AdBreak2
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Implementation of [SessionControllerInternal] that coordinates the playback of a session.
 */
@Suppress("LongParameterList", "TooManyFunctions")
internal class SessionControllerImpl(
    private val _clock: Clock,
    private val _playerErrorChecker: PlayerErrorChecker,
    private val notificationCenter: NotificationCenter,
    private val _bookmarkService: BookmarkService,
    private val castManager: CastManager,
    private val threadScope: ThreadScope,
    private val configuration: Configuration,
    private val capabilities: Capabilities,
    private val metadataStore: MetadataStore,
    private val _playheadTriggerController: PlayheadTriggerController,
    private val _adPositionCalculator: AdPositionCalculator,
    private val _videoStartupTimer: VideoStartupTimer,
    private val precursorSessionProvider: PrecursorSessionProvider,
    internal val initialOptions: SessionOptions?,
) : SessionControllerInternal, PlayerEngineItemListener, BufferingTimer.Listener, AdBreakListener {

    private fun bufferingAfterRetry() {
        // Skipped while already buffering after a retry or while stopped, so the buffering event
        // is not published twice and a stopped session is not revived.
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

    private fun calcNonLiveEdgeSleRetryPosition(position: Long) =
        Clock.millisBetween(assetMetadata.videoStartDateInUTC, options.mediaItem.startTime) + position

    private fun calcSleRetryPosition(position: Long) =
        Clock.millisBetween(contentStartDate, options.mediaItem.startTime) + position

    private fun changeStateToError(error: PlayerError) {
        // The checked error, not the raw one, is what the store and the Error state receive.
        val finalError = playerErrorChecker.check(error)
        metadataStore.update(finalError.errorPlaybackStatus)
        state = States.Error(finalError)
    }

    private fun clearPlayerEngineItem() {
        state = lastActiveState()
        internalPlayerEngineItem = null
    }

    /**
     * Branch order matters: a position short of the mid-stream offset keeps the stored bookmark
     * (or 0) even when the asset is short enough to count as finished. Only past that point do the
     * end-of-stream rules apply.
     */
    private fun computeEndOfStreamBookmark(duration: Long, position: Long, bookmark: Long?): Long =
        when {
            position < configuration.midStreamBookmarkOffset -> bookmark ?: 0L
            // A duration no longer than the end offset, including 0 when no item is loaded, marks
            // the asset as finished. This also keeps the next subtraction from going negative.
            duration <= configuration.endOfStreamBookmarkOffset -> IN_PROGRESS_MAX
            // For example, with a 60 000 ms end offset and a 3 600 000 ms duration, any position
            // from 3 540 000 ms on reports IN_PROGRESS_MAX.
            position >= duration - configuration.endOfStreamBookmarkOffset -> IN_PROGRESS_MAX
            else -> position
        }

    private fun disposeView() {
        videoView.dispose()
    }

    private fun externalDisplayDetected() {
        playerEngineItem?.isExternal = true
    }

    private fun forEachAdListener(action: AdEventListener.() -> Unit) {
        adListeners.forEach { it.action() }
    }

    private val adBreaksForLoadingPlayerEngineItem: List<AdBreak2>
        get() = adPositionCalculator.adBreaksForLoadingPlayerEngineItem

    private val adPositionCalculator
        get() = _adPositionCalculator

    private val addonManager: AddonManager by sessionInjector.instance()

    private val assetMetadata: AssetMetadata2 by sessionInjector.instance()

    private val bookmarkService get() = _bookmarkService

    private val bufferingTimer: BufferingTimer get() = sessionInjector.direct.instance()

    private val checkMainThreadOrRaiseException: () -> Unit
        get() = threadScope.checkMainThreadOrRaiseException

    private val clock
        get() = _clock

    /**
     * Falls back to the requested start position and then to 0 while no item is loaded.
     */
    private val currentPositionInMilliseconds: Long
        get() = playerEngineItem?.currentPositionInMilliseconds ?: options.position ?: 0L

    private val display: Display
        get() = sessionInjector.direct.instance()

    /**
     * The decimal status is only appended when the flag is on and a status is present. For
     * example, "E100" with status 5 gives "E100-5". Otherwise the code is unchanged.
     */
    private fun getFormattedErrorCode(errorCode: String, oidStatusCode: Long? = null) =
        if (configuration.appendErrorCodeInDecimal) oidStatusCode?.let {
            "$errorCode-$it"
        } ?: errorCode
        else errorCode

    /**
     * With no item loaded, the heartbeat always reports 0.
     */
    private fun getHeartbeatPositionCallback(playbackType: PlaybackType): () -> Int =
        playerEngineItem?.getHeartbeatPositionCallback(playbackType) ?: { 0 }

    private val machine: StateMachine
        get() = sessionInjector.direct.instance()

    private val mainThreadCoroutineScope: CoroutineScope
        get() = threadScope.mainThreadCoroutineScope

    private fun getMatchingAdBreakFromPrivateState(adBreak: AdBreak2) =
        adBreaks.find { it.id == adBreak.id }

    private val orCreate: SessionPrecursor get() = precursorSessionProvider.orCreate

    private val playerEngine: PlayerEngine
        get() = sessionInjector.direct.instance()

    private val playerEngineItem: PlayerEngineItem?
        get() = internalPlayerEngineItem

    private val playerErrorChecker
        get() = _playerErrorChecker

    private val playheadTriggerController
        get() = _playheadTriggerController

    private val postAdBreakThreshold
        get() = configuration.postAdBreakThreshold

    private val preAdBreakThreshold
        get() = configuration.preAdBreakThreshold

    /**
     * Positions up to the threshold are replayed as they are. Later positions step back by the
     * back-off for the current retry count, never below 0. For example, with a 5 000 ms back-off,
     * 120 000 becomes 115 000.
     */
    private fun getRetryStartPosition(position: Long) = when {
        position <= KEEP_RETRY_POSITION_THRESHOLD_MILLIS -> position
        else -> position.minus(
            configuration.sessionRetryBackOffTime(retryCounter)
        ).coerceAtLeast(0)
    }

    private val sessionCapabilities
        get() = capabilities

    private val userAgent: String
        get() = configuration.userAgent

    private val videoStartupTimer
        get() = _videoStartupTimer

    private val videoView: VideoCoreView
        get() = sessionInjector.direct.instance()

    private fun handleErrorResponse(response: PrecursorSessionResponse.Error) {
        reportErrorAndClearSession(response.error)
    }

    private fun handlePinRequired(response: PrecursorSessionResponse.WaitingForPin) {
        // Throws ClassCastException if the required action is not a pin.
        val requiredAction = response.requiredActionDetails as RequiredActionDetails.Pin
        state = States.Prompt.PinRequested(
            pinServiceName = requiredAction.pinServiceName,
            pinOverrideMinutes = requiredAction.pinOverrideMins,
        )
    }

    private fun handlePrecursorResponse(response: PrecursorSessionResponse) {
        updatePrecursorSessionState(
            when (response) {
                is PrecursorSessionResponse.WaitingForPin -> PrecursorSessionState.WaitingForPin
                is PrecursorSessionResponse.Playable -> PrecursorSessionState.Playable(response.videoToken)
                is PrecursorSessionResponse.Error -> PrecursorSessionState.Error(response.error.details)
            }
        )
    }

    private fun initPeriodicBookmarkingIfNeeded() {
        periodicBookmarkingJob()
    }

    private fun initPlayerEngineItem(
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
            // The listener is attached before the engine prepares the item, so events raised
            // during preparation reach this controller.
            listener = this@SessionControllerImpl
        }

        playerEngine.preparePlayer(
            playerEngineItem = requireNotNull(playerEngineItem)
        )
    }

    private fun isExternalDisplayError(playerError: PlayerError) =
        playerError.details is ErrorDetails.ViewExternal

    private fun isInRangeForSeek(
        range: SeekableTimeRange,
        targetPosition: Date
    ): Boolean =
        if (range is SeekableTimeRange.Live.SingleShoot) {
            // For single-shot live, the end of the window is pulled back by the seek margin but
            // never below the start, so the range is never empty. For example, with a start of 1
            // 000, an end of 5 000 and a margin of 10 000, only 1 000 is in range.
            targetPosition.time in (range.start.epochMillis..maxOf(
                range.start.epochMillis,
                range.end.epochMillis - configuration.windowSeekMarginInMs
            ))
        } else {
            targetPosition.time in range
        }

    private fun isLiveSSAI() = assetMetadata.isLiveSSAI

    private fun isSeekingBackwards() = state == States.Playing.ActiveScrubbingRewind

    private fun markAdAsWatched(adData: AdData, adBreak: AdBreak2): AdData =
        adPositionCalculator.markAdAsWatched(adData, adBreak)

    private fun mutateSessionOptionsForRetry(error: PlayerError, retryPosition: Long): SessionOptions =
        options.mutateForRetryingAfter(error, retryPosition)

    private fun notifyOnBookmarkSet(bookmarkInMilliseconds: Long?) {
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

    private fun onOverridePin() {
        // An override prompt uses the temporary service name and 0 override minutes.
        state = States.Prompt.PinRequested(
            pinServiceName = TemporaryPinValues.TEMP_PIN_SERVICE_NAME,
            pinOverrideMinutes = 0
        )
    }

    private fun onPinCancelled() {
        // A cancelled pin is still passed through the retry decision before the session is
        // cleared.
        reportErrorAndClearSession(
            playerErrorChecker.check(PlayerError.fatalContentRestricted())
        )
    }

    private fun onPinSet(pin: String, overridePin: Boolean) {
        updateSessionOptions(options.copy(pin = pin, overridePin = overridePin))
    }

    private fun ovpErrorOccurred(error: OvpException) {
        // Triggers are cancelled before deciding on a retry. The error is published in both
        // branches.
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

    private fun processNonLinearAd() {
        adPositionCalculator.processNonLinearAd()
    }

    private fun reportErrorAndClearSession(playerError: PlayerError) {
        // A retry keeps the current item. Only the non-retry path sets the error state and drops
        // the item.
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

    private fun resolveJourneyContext(): JourneyContext {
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

    private fun retrySession(playerError: PlayerError) {
        playheadTriggerController.cancelTriggers()
        addonManager.resetForRetry()

        // This reads the previous Error state, so it must run before the state is replaced with
        // WaitingForRetry.
        metadataStore.update(
            (state as? States.Error)?.error?.errorPlaybackStatus ?: PlaybackStatus.NONE
        )

        state = States.SetupPlayback.WaitingForRetry

        // Do not advance the retry counter when re-setting up playback after pin, etc
        if ((playerError.details as? ErrorDetails.Ovp)?.error?.errorCode?.endsWith("006") != true) ++retryCounter

        // This runs after the counter may have been advanced above, so the back-off uses the new
        // retry count.
        val retryPosition = getRetryStartPosition(currentPositionInMilliseconds)
        val updatedOptions = mutateSessionOptionsForRetry(playerError, retryPosition)

        updateSessionOptions(updatedOptions)
        startInternal(reportRestart = true)
    }

    private fun seekRelative(relativePositionMillis: Long, allowed: Boolean, completion: (List<AdBreak2>) -> Unit) {
        if (isSeekInterceptionActive) {
            // While seeks are intercepted, relative seeks add up from the current position and are
            // not sent to the engine. For example, two +10 000 seeks from 60 000 leave 80 000
            // pending.
            pendingSeekPosition = (pendingSeekPosition ?: currentPositionInMilliseconds) + relativePositionMillis
            // Intercepted seeks report no ad breaks.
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

    private fun setAllowKeepScreenOn(keepScreenOn: Boolean) {
        display.setAllowKeepScreenOn(keepScreenOn)
    }

    private fun setAllowScreenRecord(allowed: Boolean) {
        videoView.setAllowScreenRecord(allowed)
    }

    private fun setEndOfStreamBookmark(shouldClear: Boolean) {
        // With no item loaded, the duration is taken as 0.
        val duration = playerEngineItem?.currentDuration?.let { Clock.millisBetween(it.start, it.end) } ?: 0
        val position = currentPositionInMilliseconds
        val currentBookmark = bookmarkService.position?.inMilliseconds
        // Clearing only zeroes the bookmark for VOD. Other assets still get the computed
        // end-of-stream value.
        val notifyBookmark = if (shouldClear && assetMetadata.isVod) 0L else computeEndOfStreamBookmark(duration, position, currentBookmark)

        notifyOnBookmarkSet(notifyBookmark)
    }

    private fun setMidStreamBookmark() {
        val currentBookmark = bookmarkService.position?.inMilliseconds
        val position = currentPositionInMilliseconds
        val duration = playerEngineItem?.currentDuration?.let { Clock.millisBetween(it.start, it.end) } ?: 0

        // Only VOD is skipped, and only when it is shorter than the mid-stream offset or within
        // that offset of the end. With no item, duration is 0, so VOD is skipped whenever the
        // offset is positive. Non-VOD content always bookmarks.
        if (assetMetadata.isVod &&
            (duration < configuration.midStreamBookmarkOffset || position > (duration - configuration.midStreamBookmarkOffset))
        ) return

        bookmarkService.sendBookmarkPosition(position, updateOnlyIfMonotonic = true)
        // The stored bookmark cancels out, so the value sent is the current position. A null
        // bookmark counts as 0.
        notifyOnBookmarkSet((currentBookmark ?: 0) + position - (currentBookmark ?: 0))
        mainThreadCoroutineScope.launch { playerEngine.updateStallRange() }
    }

    private fun setSelectedAudioTrack(audioTrackData: AudioTrackMetaData) {
        playerEngine.setSelectedAudioTrack(audioTrackData)
    }

    private fun setSelectedTextTrack(textTrackData: TextTrackMetaData?) {
        playerEngine.setSelectedTextTrack(textTrackData)
    }

    private fun shouldRetryOn4kSdrAssetError(playerError: PlayerError): Boolean {
        // The check is on the raw OVP error code, not on the mapped error
        val ovpErrorCode = (playerError.details as? ErrorDetails.Ovp)?.error?.errorCode

        // Applies only when the session asked for SDR on unsupported HDCP and the error carries
        // one of the listed OVP codes.
        return options.sdrOnUnsupportedHdcp
                && ovpErrorCode != null && ovpErrorCode in arrayOf(
            OvpErrorCodes.FORBIDDEN_4K_SDR_NO_999,
            OvpErrorCodes.AML_MS_ENTITY_ASSET_ERROR,
        )
    }

    /**
     * The global flag gates both retry reasons.
     */
    private fun shouldRetrySession(playerError: PlayerError) =
        configuration.isRetryingEnabled && (addonManager.shouldRetry(playerError) || shouldRetryOn4kSdrAssetError(playerError))

    /**
     * Runs on the main-thread scope. The Deferred fails if the item was cleared before the block
     * finished.
     */
    private fun startPlayerEngineItemAsync(
        playoutResponse: PlayoutResponse,
        info: PrefetchedItem? = null
    ): Deferred<PlayerEngineItem> = mainThreadCoroutineScope.async {
        initPlayerEngineItem(playoutResponse, info)
        requireNotNull(playerEngineItem)
    }

    private fun stopInternal() {
        val videoView = videoView

        setAllowScreenRecord(true)
        videoView.stopTouchViewInteraction()
        castManager.setSessionListener(null)

        // Listeners are cleared before the player is reset, so events raised during teardown do
        // not reach this controller.
        playerEngine.setListener(null)
        playerEngine.unloadAdBreaksFromPlayer()
        bufferingTimer.listener = null


        _videoDisposables.dispose()
        bufferingTimer.cleanup()
        stopPlayerInMainThreadIfNeeded()
        resetAdBreakData()
        addonManager.cleanup()
        pendingSeekPosition = null
        castManager.resetCasting()

        // This clears the player from the view on the main thread, after the engine stop queued
        // above.
        mainThreadCoroutineScope.launch { videoView.setPlayer(null) }

        metadataStore.reset()
        retryCounter = 0 // Reset retry counter
        lastActiveState = null
        seriesBingeCounter = 0
        targetPositionCalculationInputs = null

        displayBookmarkRemovedIfNeeded()
    }

    private fun stopPlayerInMainThreadIfNeeded() {
        fun stopPlayerEngine() {
            playerEngine.reset()
            playerEngine.notifyStop()
        }

        when {
            // With no item loaded, there is no engine to reset or notify.
            playerEngineItem == null -> return

            // Stop on the main thread so a caller on another thread does not fail.
            else -> mainThreadCoroutineScope.launch {
                // This check runs inside the launched block, where it must hold because the scope
                // is the main-thread one.
                checkMainThreadOrRaiseException()
                stopPlayerEngine()
            }
        }
    }

    /**
     * An empty timeline gives 0. Microseconds are truncated to whole seconds, so 12 345 678 µs
     * gives 12.
     */
    private fun timelineCurrentPosition(): Int =
        timeline().takeIf { it.windowCount > 0 }
            ?.getWindow(/* windowIndex= */0, Timeline.Window())
            ?.positionInFirstPeriodUs
            ?.let { TimeUnit.MICROSECONDS.toSeconds(it).toInt() }
            ?: 0

    private fun updatePrecursorSessionState(state: PrecursorSessionState) {
        metadataStore.updatePrecursorSessionState(state)
    }

    private fun withErrorCode(playerError: PlaybackDrmError): PlaybackDrmError =
        playerError.copy(errorCode = getFormattedErrorCode(playerError.errorCode, playerError.oidStatusCode))

    private fun withErrorCode(playerError: PlayerError, isLiveSSAI: Boolean? = null): PlayerError {
        val copyOfDetails = playerError.details?.copy(withLiveDvr = isLiveSSAI)
        return playerError.copy(details = copyOfDetails)
    }
}
