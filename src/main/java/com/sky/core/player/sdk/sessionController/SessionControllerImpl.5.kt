package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.DownloadSessionItem
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import com.sky.core.player.sdk.prefetch.PrefetchedItem
import com.sky.core.player.sdk.util.ThreadScope
import ij.AdBreakListener
import ij.DispatchKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Session controller whose operations all route through dispatchSessionAction by index. Actions
 * that touch the state machine are posted to the main thread.
 */
internal class SessionControllerImpl(
    private var sessionItem: SessionItem,
    private var options: SessionOptions,
    private val asyncCoroutineScope: CoroutineScope,
    private val sessionInitializedCoroutineScope: CoroutineScope,
    private val configuration: Configuration,
    private val tag: String,
    private val threadScope: ThreadScope,
    private val sessionContentManager: SessionContentManager
) : SessionControllerInternal,
    PlayerEngineItemListener,
    BufferingTimer.Listener,
    AdBreakListener {

    private var ovpCapabilities: OVP.Manifest? = null

    /**
     * Starts at 0, so the first rate-limited retry check measures elapsed time from 0.
     */
    private var lastRetryAttempt: Long = 0

    private var selectedAudioTrack: AudioTrackMetaData? = null

    private var selectedTextTrack: TextTrackMetaData? = null

    // This flag is used while selecting the track for the first time.
    private var selectedTextTrackHasBeenSet = false

    /**
     * Returns null for actions that produce no result. Indexes not matched here go to
     * dispatchOperation.
     */
    private fun dispatchSessionAction(index: Int, vararg args: Any?): Any? {
        var result: Any? = null
        // Reduces the action index to the range of actions handled here.
        val action = index % (0xde86398d.toInt() xor DispatchKeys.key())
        when (action) {
            140 -> {
                val error = args[0] as PlayerError
                threadScope.postInMainThreadIfNeeded {
                    machine.retrySession(error)
                }
            }
            141 -> {
                val position = args[0] as Long
                val force = args[1] as Boolean
                @Suppress("UNCHECKED_CAST")
                val callback = args[2] as (Any?) -> Unit
                threadScope.postInMainThreadIfNeeded {
                    machine.currentState.seek(position, force, callback)
                }
            }
            142 -> {
                val allow = args[0] as Boolean
                display.allowKeepScreenOn(allow)
            }
            143 -> {
                val allow = args[0] as Boolean
                if (configuration.displayAddonsConfiguration.displayRecordCheck) {
                    display.allowScreenRecord(allow)
                }
            }
            144 -> {
                val shouldStop = args[0] as Boolean
                // Download sessions always stop, whatever shouldStop says.
                if (sessionItem is DownloadSessionItem || shouldStop) {
                    threadScope.postInMainThreadIfNeeded {
                        machine.currentState.stop()
                    }
                }
            }
            145 -> threadScope.postInMainThreadIfNeeded(true) {
                machine.currentState.pause()
            }
            146 -> {
                // A null track reports nothing but clears the stored one, so the next non-null
                // track is always reported.
                val data = args[0] as AudioTrackMetaData?
                if (data != null) {
                    val selectedAudioTrack = this.selectedAudioTrack
                    if (selectedAudioTrack == null || selectedAudioTrack.id != data.id) {
                        addonManager.nativePlayerDidSetAudioTrack(data.toCommon())
                    }
                }
                this.selectedAudioTrack = data
            }
            147 -> {
                val data = args[0] as TextTrackMetaData?
                if (!selectedTextTrackHasBeenSet || selectedTextTrack?.id != data?.id) {
                    selectedTextTrackHasBeenSet = true
                    addonManager.nativePlayerDidSetTextTrack(data?.toCommon())
                }
                selectedTextTrack = data
            }
            148 -> {
                val error = args[0] as PlayerError
                // Only a 4K SDR stream encoded as H265 is retried on this error.
                val capabilities = ovpCapabilities
                // False whenever capabilities are unknown (null).
                result = playerErrorChecker.shouldRetryOn4kSdrAssetError(error) &&
                    capabilities != null &&
                    capabilities.colorSpace == OVP.ColorSpace.SDR &&
                    capabilities.vCodec == OVP.VideoCodec.H265
            }
            149 -> {
                val error = args[0] as PlayerError
                // Retries only fatal errors while no retry is in progress. Before playing, only
                // the 4K SDR case retries. After playing, a retry needs a rate limit and more than
                // that many ms since the last attempt; with a null limit it never retries.
                // Example: limit 5000, last attempt 10000, now 16000 gives 6000 > 5000, so it
                // retries.
                result = if (error.isFatal && !machine.isRetrying) {
                    if (!machine.enteredPlayingState && shouldRetryOn4kSdrAssetError(error)) {
                        true
                    } else if (!machine.enteredPlayingState ||
                        machine.endOfEventReceived ||
                        error.code == "DAC"
                    ) {
                        false
                    } else {
                        val rateLimit = options.sessionRetryRateLimitInMilliseconds
                        rateLimit != null && clock.currentTimeMillis() - lastRetryAttempt > rateLimit.toLong()
                    }
                } else {
                    false
                }
            }
            150 -> {
                val response = args[0] as PlayoutResponse
                val item = args[1] as PrefetchedItem?
                result = mainThreadCoroutineScope.async {
                    sessionContentManager.handlePlayoutResponse(response, item)
                }
            }
            152 -> {
                // The async scope is cancelled first, so sessionDidEnd is launched in the other
                // scope, where it can still run.
                asyncCoroutineScope.coroutineContext.cancel()
                sessionContentManager.stopHeartbeat(sessionItem)
                bufferingTimer?.stop()
                sessionInitializedCoroutineScope.launch {
                    addonManager.sessionDidEnd()
                }
                playheadTriggerController.clearTriggers()
            }
            153 -> threadScope.postInMainThreadIfNeeded(true) {
                machine.currentState.play()
            }
            // Blocks the calling thread until the foreground read completes.
            154 -> result = threadScope.runInForegroundBlocking {
                display.getVideoHeight()
            }
            155 -> {
                val state = args[0] as PrecursorSessionState
                when (state) {
                    PrecursorSessionState.AddonManagerInit -> machine.currentState.addonManagerInit()
                    PrecursorSessionState.MakingPlayoutRequest -> machine.currentState.makingPlayoutRequest()
                    PrecursorSessionState.ActivatingDrm -> machine.currentState.activatingDRM()
                    // Unlike the other states, this one triggers no state transition; it only
                    // blocks screen recording.
                    PrecursorSessionState.DrmActivated -> setAllowScreenRecord(false)
                    PrecursorSessionState.FetchingAds -> machine.currentState.fetchingAds()
                    else -> Unit
                }
            }
            156 -> {
                val error = args[0] as PlaybackDrmError
                val formattedErrorCode = getFormattedErrorCode(error.errorCode)
                // A non-numeric extended status becomes -1.
                val extendedStatus = error.extendedStatus.toIntOrNull() ?: -1
                result = PlaybackDrmError(formattedErrorCode, extendedStatus)
            }
            157 -> {
                val error = args[0] as PlayerError
                val isFatal = args[1] as Boolean?
                val formattedErrorCode = getFormattedErrorCode(error.errorCode, error.errorLastKnownPosition)
                val message = error.message
                val extendedStatus = error.extendedStatus
                // A null isFatal keeps the error's own fatal flag.
                val fatal = isFatal ?: error.isFatal
                val lastKnownPosition = error.lastKnownPosition
                result = PlayerError(formattedErrorCode, message, fatal, extendedStatus, lastKnownPosition, error)
            }
            else -> return dispatchOperation(action, *args)
        }
        return result
    }

}
