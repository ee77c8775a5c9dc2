package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.common.ovp.toCommon
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.PlayerHttpError
import com.sky.core.player.sdk.exception.PlayerWarning
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import com.sky.core.player.sdk.prefetch.PrefetchingController
import com.sky.core.player.sdk.sessionController.fsm.State
import com.sky.core.player.sdk.sessionController.fsm.StateWaitingForPIN
import com.sky.core.player.sdk.shared.StitchedAdvert
import com.sky.core.player.sdk.shared.StitchedTimeline
import com.sky.core.player.sdk.shared.StitchedUtils
import com.sky.core.player.sdk.time.SeekableTimeRange
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.util.safeUnlock
import addon.AddonEvent
import addon.AddonEventAction
import addon.AddonManagerAction
import addon.AdBreak2
import addon.AdEventListener
import addon.AdvertisingViews
import addon.AdBreakListener
import addon.AssetMetadata
import addon.UiAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import java.util.Date

internal class SessionControllerImpl : SessionControllerInternal,
    PlayerEngineItemListener,
    BufferingTimer.Listener,
    AdBreakListener {

    private var cachedMaximumBitrate: MaximumBitrate? = null

    private var sessionItem: SessionItem
    private var options: SessionOptions
    private var sessionListener: SessionEventListener?
    private var prefetchingController: PrefetchingController?
    private val asyncCoroutineScope: CoroutineScope
    /**
     * The hash code tells instances apart in logs.
     */
    private val tag: String = "SessionControllerImpl(${hashCode()})"
    private val adBreaks: List<AdBreak2>
    private val adListeners: MutableList<AdEventListener>
    private val threadScope: ThreadScope

    //Data objects
    var sessionInitialized = false
    var sessionTerminated = false
    private var waitsForUserInput: Int = 0
    private val sessionInitializedMutex: Mutex = Mutex()
    var errorCanUnlockSessionMutex = false
    private var currentSeekableTimeRange: SeekableTimeRange = SeekableTimeRange.UNKNOWN
    private val sessionRetryCache: SessionRetryCache
    private val sessionContentManager: SessionContentManager

    override fun setMaximumBitrate(bitrate: Long?, enforce: Boolean) {
        // The latest requested limit is kept alongside the engine call.
        cachedMaximumBitrate = MaximumBitrate(bitrate, enforce)
        playerEngineItem.setMaximumBitrate(bitrate, enforce)
    }

    fun setup() {
        machine.initialState()
        listenForPrecursorResponses()
        asyncCoroutineScope.launch {
            // The mutex stays locked from setup until the first player state change or a DRM or
            // HTTP error unlocks it through safeUnlock.
            sessionInitializedMutex.lock()
        }
    }

    private fun applyCachedVolume() {
        sessionRetryCache.applyVolume(threadScope, this)
    }

    /**
     * The result is never below 1, because 0 is the live edge value meaning no position. With
     * position 60000, range start 20000 and adjustment 5000, the retry position is 60000 - 15000 =
     * 45000. The inner max stops a negative offset from moving the position forward.
     */
    private fun calcNonLiveEdgeSleRetryPosition(positionMs: Long): Long =
        Math.max(
            1L,
            positionMs - Math.max(0L, currentSeekableTimeRange.start - playerEngineItem.liveSeekableStartAdjustment)
        )

    private fun calcSleRetryPosition(positionMs: Long): Long =
        // Within the live edge tolerance the retry starts without a position
        when (currentSeekableTimeRange.end - positionMs <= options.liveEdgeToleranceMilliseconds) {
            true -> 0L
            false -> calcNonLiveEdgeSleRetryPosition(positionMs)
        }

    private fun deliverError(error: PlayerError) {
        // External display errors take their own state transition instead of the generic error
        // one.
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

    private fun disposePlayerEngine() {
        playerEngine.destroy()
        videoView.videoContainer.removeAllViews()
    }

    private fun externalDisplayDetected() {
        // This is cleared before the error is raised so the error handling sees it as false.
        errorCanUnlockSessionMutex = false
        playbackError(PlayerError("EDD", "External display detected."))
    }

    private fun iterateAdListeners(callback: (AdEventListener) -> Unit) {
        // The listener list lock is held for the whole iteration, including every callback.
        synchronized(adListeners) {
            this.adListeners.forEach { adEventListener ->
                callback(adEventListener)
            }
        }
    }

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

    override fun playbackCurrentTimeChanged(positionMs: Long, bufferedPositionMs: Long) {
        val timeline: StitchedTimeline = StitchedUtils.convertStitchedToMainContentPositionMillis(
            adBreaks.getSSAIdBreaks(),
            positionMs
        )
        // Listeners get both the stitched position and the position with stitched ads removed.
        notifyPlaybackCurrentTimeChanged(positionMs, timeline.mainContentPlaybackTimeMS)
        // A null ad status means the position is in main content, so no ad update is sent.
        val adStatus: StitchedAdvert = timeline.adStatus ?: return
        onAdPositionUpdate(adStatus.adPlaybackTimeMS, adStatus.adBreakPlaybackTimeMS, adStatus.ad, adStatus.adBreak)
    }

    override fun playbackDrmError(error: PlaybackDrmError) {
        sessionInitializedMutex.safeUnlock()
        machine.currentState.playerErrored(withErrorCode(error))
    }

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
                // For live SSAI the engine already provides the main content range.
                mainContentSeekableTimeRange
            }
        )
    }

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

    override fun playbackHttpError(statusCode: Int) {
        sessionInitializedMutex.safeUnlock()
        machine.currentState.playerErrored(
            PlayerHttpError(statusCode, getFormattedErrorCode(statusCode.toString()))
        )
    }

    override fun onSeekStarted(currentPositionMs: Long, positionMs: Long) {
        // The target is recorded right away, before the notification is posted, so the state
        // machine sees it immediately.
        machine.lastKnownPlaybackPosition = positionMs
        threadScope.postInMainThreadIfNeeded {
            notifySeekStarted(positionMs)
        }
    }

    /**
     * Engine callbacks are serialized so two state changes cannot drive the state machine at the
     * same time.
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
        // This runs after every state change, including ones not matched above, so any pending
        // wait on the initialization mutex is released.
        sessionInitializedMutex.safeUnlock()
    }

    override fun onPlaybackWarning(warning: PlayerWarning) {
        addonManager.nativePlayerDidWarning(warning.toCommon())
    }

    override fun onCdnSwitched(failoverUrl: String, failoverCdn: String, playerError: PlayerError) {
        addonManager.onCdnSwitched(failoverUrl, failoverCdn, playerError.toCommon())
        // The failover CDN is recorded so a retried session keeps using it.
        sessionRetryCache.currentCdn = failoverCdn
    }

    override fun onSeeked(positionMs: Long) {
        val mainContentPlaybackTimeMS = StitchedUtils.convertStitchedToMainContentPositionMillis(
            adBreaks.getSSAIdBreaks(),
            positionMs
        ).mainContentPlaybackTimeMS
        threadScope.postInMainThreadIfNeeded {
            notifySeeked()
        }
        // Addons get the main content position, not the stitched one.
        addonManager.nativePlayerDidSeek(mainContentPlaybackTimeMS)
    }

    override fun provideAdvertisingViews(): AdvertisingViews {
        var advertisingViews = AdvertisingViews()
        threadScope.postInMainThreadIfNeeded {
            advertisingViews = videoView.advertisingViews
        }
        return advertisingViews
    }

    override fun removeAdBreakListener(listener: AdEventListener) {
        adListeners.removeAll { it == listener }
    }

    override fun removeSessionEventListener() {
        // All three holders are cleared so the old listener receives no further events.
        this.sessionListener = null
        machine.sessionListener = null
        sessionContentManager.sessionEventListener = null
    }

    override fun resume() {
        threadScope.postInMainThreadIfNeeded {
            machine.currentState.playSession()
        }
    }

    override fun seek(positionMs: Long, isUserInitiated: Boolean, callback: ((List<AdBreak2>) -> Unit)?) {
        threadScope.postInMainThreadIfNeeded {
            machine.currentState.seekSession(positionMs, isUserInitiated, callback)
        }
    }

    override fun seekBackward(offsetMs: Long, isUserInitiated: Boolean, callback: ((List<AdBreak2>) -> Unit)?) {
        // A backward seek is a forward relative seek with a negative offset.
        seekRelative(-offsetMs, isUserInitiated, callback)
    }

    override fun seekForward(offsetMs: Long, isUserInitiated: Boolean, callback: ((List<AdBreak2>) -> Unit)?) {
        seekRelative(offsetMs, isUserInitiated, callback)
    }

    override fun seekTo(date: Date) {
        // Seeking to a date is only supported for single live events
        when (sessionItem.assetType) {
            PlaybackType.SingleLiveEvent -> {
                // The range is copied into a local so the check and the offset use the same value.
                // With stream start 1000000 and a date of 1300000, the seek goes to 300000.
                // Nothing happens without a stream start or when the date is out of range.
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

    override fun seekToStart() {
        threadScope.postInMainThreadIfNeeded {
            // A seek to the start is never counted as user initiated.
            seek(0L, false)
        }
    }

    override fun selectAudio(index: Int) {
        threadScope.postInMainThreadIfNeeded {
            playerEngineItem.selectAudio(index)
        }
        addonManager.nativePlayerWillSetAudioTrack()
        // The cache is written at once, even if the engine call is posted, so a retry restores
        // this choice.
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

    override fun shouldSkipWatchedAdBreaks(): Boolean =
        addonManager.shouldSkipWatchedAdBreaks(sessionItem.assetType.toCommon())

    override fun shutdown() {
        threadScope.postInMainThreadIfNeeded {
            shutdownInternal()
        }
    }

    private fun shutdownInternal() {
        // Stopping comes first, while listeners are still attached. Listeners are then removed,
        // and only after that is the engine disposed and prefetching released.
        stopInternal()
        removeSessionEventListener()
        adListeners.clear()
        threadScope.postInMainThreadIfNeeded {
            disposePlayerEngine()
        }
        prefetchingController?.release()
    }

    override fun startWaitingForUserInput() {
        // Waiting for user input during PIN entry is handled internally
        if (machine.currentState is StateWaitingForPIN) {
            return
        }
        addonManager.userInputWaitStarted()
        // This counts waits that have started.
        waitsForUserInput++
    }

    private fun stopInternal() {
        bookmarkService.stopEnhancedBookmarking()
        machine.currentState.playerStopped()
    }

    override fun thumbnailsAvailable() {
        sessionListener?.onAvailableThumbnails()
    }

    override fun unmute() {
        threadScope.postInMainThreadIfNeeded {
            playerEngineItem.unmute()
        }
    }

    override fun updateAssetMetadata(assetMetadata: AssetMetadata) {
        // This returns before the addons have received the metadata.
        asyncCoroutineScope.launch {
            addonManager.updateAssetMetadata(assetMetadata)
        }
    }
}
