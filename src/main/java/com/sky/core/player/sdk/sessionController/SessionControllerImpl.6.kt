package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.error.AdInsertionException
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.sdk.addon.adbreakpolicy.AdBreakPolicyConfiguration
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.exception.BufferingTimeoutException
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.playerEngine.playerBase.PlaybackErrorInducer
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import com.sky.core.player.sdk.prefetch.PrefetchedItem
import com.sky.core.player.sdk.sessionController.fsm.StateWaitingForPIN
import com.sky.core.player.sdk.time.SeekableTimeRange
import com.sky.core.player.sdk.trigger.PlayheadTrigger
import com.sky.core.player.sdk.trigger.PlayheadTriggerFactory
import com.sky.core.player.sdk.ui.UiMode
import com.sky.core.player.sdk.util.ThreadScope

import shared.AdBreakListener
import shared.AdBreak2
import shared.AdBreakData
import shared.AdData
import shared.AdEventData
import shared.AdEventListener
import shared.AdInsertionType
import shared.DeviceHealthEvent
import shared.DispatchKeys
import shared.LongKeys
import shared.NonLinearAd
import shared.ScreenState
import shared.TimedMetaData

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.sync.Mutex

public class SessionControllerImpl : SessionControllerInternal, PlayerEngineItemListener, BufferingTimer.Listener, AdBreakListener {

    var inAdBreak = false

    var ovpCapabilities: OVP.Capabilities? = null

    var selectedAudioTrack: AudioTrackMetaData? = null

    var selectedTextTrack: TextTrackMetaData? = null

    var sessionInitialized = false

    var sessionTerminated = false

    var ssaiReleased = false

    var waitsForUserInput: Int = 0

    var sessionItem: SessionItem

    var options: SessionOptions

    var sessionListener: SessionEventListener? = null

    val asyncCoroutineScope: CoroutineScope

    val sessionPrecursor: SessionPrecursor

    val tag: String

    val adBreaks = mutableListOf<AdBreak2>()

    val adListeners = mutableListOf<AdEventListener>()

    val configuration: Configuration

    val job: CompletableJob = SupervisorJob()

    val nonLinearAds = mutableListOf<NonLinearAd>()

    val threadScope: ThreadScope

    val sessionInitializedMutex = Mutex()

    var errorCanUnlockSessionMutex = false

    var currentSeekableTimeRange: SeekableTimeRange

    val sessionRetryCache: SessionRetryCache

    // Routes a call to the member implementation selected by its method id.
    private fun dispatch(methodId: Int, vararg args: Any?): Any? {
        // Kotlin's % keeps the sign of the dividend, so a negative method id gives a negative
        // remainder, matches no branch and returns null.
        when (methodId % (0xde86398d.toInt() xor DispatchKeys.key())) {
            1 -> {
                val position = args[0] as Long
                val isSeekFinished = args[1] as Boolean
                val adBreaks = args[2] as List<AdBreak2>
                threadScope.postInMainThreadIfNeeded {
                    adListeners.forEach { it.onAdBreaksForPlaybackStartReceived(adBreaks, position, isSeekFinished) }
                }
            }
            2 -> return errorCanUnlockSessionMutex
            3 -> return sessionInitialized
            4 -> return sessionInitializedMutex
            5 -> return sessionTerminated
            6 -> {
                val position = args[0] as Long
                return adBreaks.any { adBreak ->
                    val start = adBreak.dispatch(410803) as Long
                    // Margin allowed around the ad break bounds
                    val tolerance = LongKeys.key() xor -0x4ec7814c32b17fb7L
                    // Both bounds are inclusive and widened by the tolerance on each side. For a
                    // tolerance t, a break starting at 10000 with an upper bound of 40000 matches
                    // positions 10000 - t through 40000 + t. An empty adBreaks list always gives
                    // false.
                    position <= (adBreak.dispatch(552714) as Long) + tolerance && start - tolerance <= position
                }
            }
            7 -> {
                asyncCoroutineScope.launch { sessionPrecursor.collect() }
            }
            8 -> {
                val playoutResponse = args[0] as PlayoutResponse
                ovpCapabilities = playoutResponse.asset?.format
                // Prefetch events are copied only when prefetched responses exist for this item.
                if (sessionPrecursor.hasPrefetchedResponses(sessionItem)) {
                    videoStartupTimer.prefetchEvents = sessionPrecursor.prefetchStates
                }
                val prefetchedItem: PrefetchedItem? = sessionPrecursor.getPrefetchedItemOrNull(sessionItem)
                // ovpCapabilities is assigned before the launch, so it is already set when
                // preparePlayback starts.
                asyncCoroutineScope.launch { preparePlayback(playoutResponse, prefetchedItem) }
            }
            400 -> {
                adListeners.add(args[0] as AdEventListener)
            }
            1109 -> {
                threadScope.postInMainThreadIfNeeded { playerEngineItem.disableSubtitles() }
                // Clearing the cached selection keeps the retry cache from holding a subtitle
                // choice after subtitles are turned off.
                sessionRetryCache.setSelectedSubtitles(null)
            }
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
            1856 -> {
                // Throws off the main thread instead of posting the read.
                checkMainThreadOrRaiseException()
                return getCurrentPositionInMilliseconds()
            }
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
            3994 -> {
                return when (sessionItem.assetType) {
                    PlaybackType.Live, PlaybackType.SingleLiveEvent -> {
                        // Example: a range end of 120000, a position of 118500 and a tolerance of
                        // 2000 give a gap of 1500, which counts as at the live edge. Non-live
                        // types are never at the edge.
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
            4259 -> {
                val muted = args[0] as Boolean
                threadScope.postInMainThreadIfNeeded { playerEngineItem.mute(muted) }
                sessionRetryCache.setMuteOn(muted)
                // The mute state is kept both in the retry cache and in options.startMuted, so
                // both hold the same value.
                options.startMuted = muted
            }
            4351 -> {
                args[0] as String
                args[1] as String
            }
            4438 -> {
                val adBreakDataHolder = args[0] as AdBreakData
                // Non-linear ads are always replaced, even by an empty list. Linear breaks are
                // only forwarded when non-empty, so an empty list keeps the previous breaks.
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
                val newAdBreaks = args[0] as List<AdBreak2>
                // Once the SSAI session is released, incoming ad break data is dropped. Nothing in
                // this method sets ssaiReleased back to false.
                if (!ssaiReleased) {
                    adBreaks.apply {
                        clear()
                        addAll(newAdBreaks)
                    }
                    addonManager.onAdBreakDataReceived(newAdBreaks)
                    // Only SSAI breaks of live playback reach the engine, and the engine is not
                    // called when none are SSAI.
                    if (PlaybackType.isLivePlaybackType(sessionItem.assetType)) {
                        newAdBreaks.filter { it.insertionInfo().type == AdInsertionType.SSAI }.apply {
                            if (isNotEmpty()) {
                                playerEngineItem.onLiveSsaiAdBreakDataReceived(this)
                            }
                        }
                    }
                    // Listeners are notified through a main-thread post, while the addon manager
                    // above is called synchronously on the current thread.
                    threadScope.postInMainThreadIfNeeded {
                        adListeners.forEach { it.onAdBreakDataReceived(newAdBreaks) }
                    }
                }
            }
            4442 -> {
                val matchingAdBreak = getMatchingAdBreakFromPrivateState(args[0] as AdBreak2)
                // Only listeners skip breaks without ads. inAdBreak is still cleared, and the
                // addon manager and engine are still told.
                if (!matchingAdBreak.ads().isEmpty()) {
                    threadScope.postInMainThreadIfNeeded {
                        adListeners.forEach { it.onAdBreakEnded(matchingAdBreak) }
                    }
                }
                inAdBreak = false
                addonManager.onAdBreakEnded(matchingAdBreak)
                playerEngineItem.onAdBreakEnded(matchingAdBreak)
                // The skip trigger is registered only after the break has ended and been reported.
                if (shouldSkipWatchedAdBreaks()) {
                    val skipAdPlayheadTrigger: PlayheadTrigger? =
                        PlayheadTriggerFactory.getSkipAdPlayheadTrigger(playerEngineItem, matchingAdBreak)
                    skipAdPlayheadTrigger?.run(playheadTriggerController::add)
                }
            }
            4445 -> {
                val adBreak = args[0] as AdBreak2
                // During a backward seek the start is dropped entirely: listeners, addons and the
                // engine are not told, and inAdBreak stays unchanged.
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
                val adBreak = args[1] as AdBreak2
                val adBreakPolicyConfiguration: AdBreakPolicyConfiguration? = configuration.adBreakPolicyConfiguration
                // With no policy configuration the flag defaults to true, so ads are only marked
                // as watched when the policy explicitly sets ignoreWatchedFlag to false.
                val ignoreWatchedFlag = adBreakPolicyConfiguration?.ignoreWatchedFlag ?: true
                val endedAdData = if (!ignoreWatchedFlag) markAdAsWatched(adData, adBreak) else adData
                val matchingAdBreak = getMatchingAdBreakFromPrivateState(adBreak)
                threadScope.postInMainThreadIfNeeded {
                    adListeners.forEach { it.onAdEnded(endedAdData, matchingAdBreak) }
                }
                addonManager.onAdEnded(endedAdData, matchingAdBreak)
            }
            4455 -> {
                val error = args[0] as CommonPlayerError
                val adData = args[1] as AdData?
                val adBreak = args[2] as AdBreak2
                threadScope.postInMainThreadIfNeeded {
                    adListeners.forEach { it.onAdError(error, adData, adBreak) }
                }
                addonManager.onAdError(error, adData, getMatchingAdBreakFromPrivateState(adBreak))
            }
            4457 -> {
                val exception = args[0] as AdInsertionException
                // Unlike the other ad callbacks, this one is delivered synchronously on the
                // calling thread rather than posted to the main thread.
                val iterator = adListeners.iterator()
                while (iterator.hasNext()) {
                    iterator.next().onAdInsertionException(exception)
                }
            }
            4462 -> {
                val position = args[0] as Long
                val duration = args[1] as Long
                val adData = args[2] as AdData
                val adBreak = args[3] as AdBreak2
                threadScope.postInMainThreadIfNeeded {
                    adListeners.forEach { it.onAdPositionUpdate(position, duration, adData, adBreak) }
                }
                addonManager.onAdPositionUpdate(position, duration, adData, adBreak)
            }
            4464 -> {
                val adData = args[0] as AdData
                val adBreak = args[1] as AdBreak2
                threadScope.postInMainThreadIfNeeded {
                    adListeners.forEach { it.onAdSkipped(adData, adBreak) }
                }
                addonManager.onAdSkipped(adData, getMatchingAdBreakFromPrivateState(adBreak))
            }
            4466 -> {
                val adData = args[0] as AdData
                val adBreak = args[1] as AdBreak2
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
            4566 -> {
                args[1] as String
                val engineItem = playerEngineItem
                // An engine that can induce errors receives the timeout as an exception. Any other
                // engine falls back to reporting a PlayerError directly.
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
            5097 -> {
                // The flag is set first so that ad break data arriving during or after the release
                // is ignored.
                ssaiReleased = true
                adBreaks.clear()
                addonManager.onSSAISessionReleased()

                resetAdBreakData()

                // The listener list is cleared through the same main-thread post the notifications
                // use, not directly on the calling thread.
                threadScope.postInMainThreadIfNeeded { adListeners.clear() }
            }
            5232 -> {
                val timedMetaData = args[0] as TimedMetaData
                threadScope.postInMainThreadIfNeeded { sessionListener?.onTimedMetaData(timedMetaData) }
            }
            5255 -> {
                val audioTracks = args[0] as List<AudioTrackMetaData>
                val subtitleTracks = args[1] as List<TextTrackMetaData>
                // Track callbacks must arrive on the main thread, because the listener is called
                // directly here.
                checkMainThreadOrRaiseException()

                // Forced subtitles are hidden from the listener, but they are still considered
                // when choosing the selected text track below.
                sessionListener?.onTracksChanged(audioTracks, subtitleTracks.filter { !it.forced })
                setSelectedAudioTrack(audioTracks.firstOrNull { it.isSelected })
                setSelectedTextTrack(subtitleTracks.firstOrNull { it.isSelected })
                // This runs after both selections are recorded, so the cache sees the current
                // track ids.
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
        // Branches that do not return a value yield null.
        return null
    }
}
