/*
 * Turns player SDK callbacks into calls on every PlayerListener in the shared deque, mapping SDK
 * states and error codes to the app's own enums with general-error fallbacks. Most callbacks go
 * straight through a loop over the listeners; state changes take a second path through
 * dispatchPlaybackState. The only mutable state is playingListenerFlags, which limits
 * onPlayerReady to once per listener until a stop, kill, finish or wait-for-content state clears
 * it. Listeners can be added or removed from any thread because the deque is concurrent.
 */
package com.selnelix.player.core.control

import com.selnelix.player.core.mapper.AdBreakMapper
import com.selnelix.player.core.mapper.ErrorMapper
import com.selnelix.player.listeners.PlayerListener
import com.selnelix.player.model.BoundaryEvent
import com.selnelix.player.model.PinErrorType
import com.selnelix.player.model.PlaybackState
import com.selnelix.player.model.PlaybackState.*
import com.selnelix.player.model.error.DrmErrorCode
import com.selnelix.player.model.error.PlaybackErrorCode
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakType
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.sdk.data.EventData
import com.sky.core.player.sdk.data.PinCallbacks
import com.sky.core.player.sdk.data.PinRequiredInfo
import com.sky.core.player.sdk.data.SessionItemWrapper
import com.sky.core.player.sdk.di.PlaybackState as SdkPlaybackState
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.time.SeekableTimeRange
import timber.log.Timber

import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedDeque
import kotlin.math.ceil

/**
 * Central event dispatcher for player events
 *
 * [PlayerEventDispatcher] is a "proxy" implementation of [ProxyPlayerListenerController] to translate sdk listener
 * methods and deliver to [PlayerListener]s
 *
 * This component is mainly responsible for :-
 *   1. Receiving player events from SDK and converting into required player out format.
 *   2. Notifying listeners about received player events, ensuring onPlayerReady is sent only once per listener
 *      and deriving boundary events from event data.
 *
 */
internal class PlayerEventDispatcher(
    private val playerListeners: ConcurrentLinkedDeque<PlayerListener>,
    private val ovpExceptionToOvpErrorMapper: ErrorMapper,
    private val adBreakStartTimeInfoMapper: AdBreakMapper
) : ProxyPlayerListenerController {

    // Stores the hashCodes of listeners already told about playing, so onPlayerReady is sent only once.
    private var playingListenerFlags = HashMap<Int, Boolean>()

    /**
     * The deque's iterators are weakly consistent, so a listener added while an event is being
     * delivered may or may not receive that event. Adding the same listener twice means it
     * receives every event twice.
     */
    override fun addListener(proxyPlayerListener: PlayerListener) {
        playerListeners.add(proxyPlayerListener)
    }

    /**
     * Removes only the first matching entry, so a listener added twice still gets events after one
     * removal.
     */
    override fun removeListener(proxyPlayerListener: PlayerListener) {
        playerListeners.remove(proxyPlayerListener)
    }

    /**
     * Clears the record of who has had onPlayerReady, so the next PLAYING state notifies every
     * listener again.
     */
    override fun onPlayerStop() {
        resetPlayingListeners()
    }

    private fun resetPlayingListeners() {
        playingListenerFlags = HashMap()
    }

    /**
     * Two separate passes mean every listener has the new duration before any listener gets a
     * position. toInt keeps only the low 32 bits of the Long.
     */
    override fun onTrackChanged(seekableTimeRange: SeekableTimeRange) {
        for (listener in playerListeners) {
            listener.onDurationChanged(seekableTimeRange.duration)
        }
        for (listener in playerListeners) {
            listener.onPositionChanged(seekableTimeRange.duration.toInt())
        }
    }

    /**
     * As in onTrackChanged, all listeners finish the first call before any gets the second, and
     * toInt keeps only the low 32 bits.
     */
    override fun onPositionChanged(position: Long) {
        for (listener in playerListeners) {
            listener.onSeekCompleted(position)
        }
        for (listener in playerListeners) {
            listener.onBufferUpdate(position.toInt())
        }
    }

    override fun onPlayerEvent(eventData: EventData) {
        super.onPlayerEvent(eventData)
        // The boundary event is built once from the programme rating, so all listeners receive the
        // same instance.
        val boundaryEvent = BoundaryEvent.from(eventData.programmeRating)
        for (listener in playerListeners) {
            listener.onBoundaryEvent(boundaryEvent)
        }
    }

    override fun onPinRequired(
        sessionItem: SessionItemWrapper,
        info: PinRequiredInfo,
        callback: PinCallbacks
    ) {
        for (listener in playerListeners) {
            // Each listener gets its own adapter, but every adapter wraps the same SDK callback.
            listener.onPinRequired(PinErrorType.PIN_REQUIRED, PinCallbackAdapter(callback))
        }
    }

    override fun onException(error: PlaybackDrmError) {
        for (listener in playerListeners) {
            // Both codes are parsed inside the loop, so a bad code is logged once per listener.
            // With no listeners nothing is parsed or logged.
            listener.onDrmError(parseDrmError(error.errorCode), parseExtendedStatus(error))
        }
    }

    override fun onPlayerError(error: PlayerError) {
        // Non-fatal errors are only logged. Fatal ones reach listeners with a fixed -1 as the
        // second argument.
        if (error.isFatal) {
            for (listener in playerListeners) {
                listener.onPlayError(parsePlayError(error.code), -1)
            }
        } else {
            Timber.e(error)
        }
    }

    override fun onError(error: OvpException) {
        // The exception is mapped once before the loop, so every listener gets the same mapped
        // error.
        val playError = ovpExceptionToOvpErrorMapper.mapException(error)
        for (listener in playerListeners) {
            listener.onError(playError)
        }
    }

    override fun onDurationChanged(duration: Long) {
        for (listener in playerListeners) {
            listener.onDurationChanged(duration)
        }
    }

    override fun onReady() {
        for (listener in playerListeners) {
            listener.onRelease()
        }
    }

    override fun onBufferingChanged(bitrate: Int) {
        for (listener in playerListeners) {
            listener.onBitrateChanged(bitrate)
        }
    }

    override fun onBitrateChanged(quality: Int) {
        for (listener in playerListeners) {
            listener.onQualityChanged(quality)
        }
    }

    override fun onStateChanged(status: SdkPlaybackState) {
        for (listener in playerListeners) {
            listener.onPlayStateChanged(toPlaybackState(status))
        }

        // This second pass runs only after every listener has had onPlayStateChanged. A reset done
        // here for one listener clears the flags for all of them.
        for (listener in playerListeners) {
            dispatchPlaybackState(listener, toPlaybackState(status))
        }
    }

    override fun onAdPositionUpdate(streamPosition: Long, position: Long, adData: AdData, adBreak: AdBreakData) {
        val duration = adBreak.totalDuration - position
        // The division is on Double values, so ceil rounds any partial second up.
        // For example, totalDuration 30000 and position 12500 give 17500 ms left, then 17.5,
        // so the timer shows "18".
        val seconds = ceil(duration / 1000.0).toInt()

        // The first argument works out to position itself. If position passes totalDuration, the
        // remainder is negative: for example -400 gives -0.4, which ceil turns into 0, so the
        // timer shows "0".
        for (listener in playerListeners) {
            listener.onTimerUpdate((adBreak.totalDuration - duration).toFloat(), seconds.toString())
        }
    }

    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {
        super.onAdBreakDataReceived(adBreaks)

        // Filter AdBreaks with a type midroll and get list of corresponding start times.
        val startTimes = adBreaks
            .filter { data -> data.positionWithinStream?.type == AdBreakType.MidRoll }
            .map { data -> data.startTime }

        for (listener in playerListeners) {
            listener.onAdBreaksLoaded(startTimes)
        }
    }

    override fun onAdBreakStarted(adBreak: AdBreakData) {
        super.onAdBreakStarted(adBreak)
        for (listener in playerListeners) {
            // The mapper runs once per listener, so each listener gets its own mapped value.
            listener.onAdBreakStart(adBreakStartTimeInfoMapper.map(adBreak))
        }
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        super.onAdBreakEnded(adBreak)
        for (listener in playerListeners) {
            listener.onStop()
        }
    }

    override fun onAdError(error: CommonPlayerError, adData: AdData?, adBreak: AdBreakData) {
        super.onAdError(error, adData, adBreak)
        for (listener in playerListeners) {
            // A null error message is passed on as an empty string.
            listener.onErrorMessage(error.message?: "")
        }
    }

    /**
     * With the states toPlaybackState produces, PAUSED, SEEKING and LOADING reach the else branch
     * and are only logged.
     */
    private fun dispatchPlaybackState(listener: PlayerListener, state: PlaybackState) {
        Timber.w("handlePlaybackState called with %s", state.name)

        when (state) {
            REBUFFERING -> listener.onBufferUpdate()
            WAITING_FOR_CONTENT -> {
                resetPlayingListeners()
                listener.onBufferUpdate()
            }
            PLAYING -> {
                // The flag is set before onPlayerReady runs, so PLAYING, PAUSED, PLAYING gives one
                // onPlayerReady until a resetting state arrives. Flags are keyed by the listener's
                // hashCode.
                if (!hasPlayingNotified(listener)) {
                    markPlayingNotified(listener)
                    listener.onPlayerReady()
                }
            }
            KILLED, STOPPED -> {
                resetPlayingListeners()
                listener.onStarted()
            }
            FINISHED -> {
                resetPlayingListeners()
                listener.onPause()
            }
            else -> Timber.w("handlePlaybackState called but not handling %s", state.name)
        }
    }

    private fun markPlayingNotified(listener: PlayerListener) {
        playingListenerFlags[listener.hashCode()] = true
    }

    private fun hasPlayingNotified(listener: PlayerListener): Boolean {
        return playingListenerFlags[listener.hashCode()] ?: false
    }

    /**
     * valueOf needs the exact, case-sensitive constant name. Both a null code and an unknown one
     * such as "FOO" (which throws IllegalArgumentException and is logged) give
     * PLAYBACK_DRM_GENERAL_ERROR.
     */
    private fun parseDrmError(errorCode: String?): DrmErrorCode =
        errorCode?.let {
            try {
                DrmErrorCode.valueOf(errorCode)
            } catch (e: Exception) {
                Timber.e(e, "No valid PlayDrmError for $errorCode")
                DrmErrorCode.PLAYBACK_DRM_GENERAL_ERROR
            }
        } ?: DrmErrorCode.PLAYBACK_DRM_GENERAL_ERROR

    private fun parsePlayError(errorCode: String?): PlaybackErrorCode =
        errorCode?.let {
            try {
                // The substring checks come before valueOf, and "EDD" is tested first. So
                // "PLAYBACK_EDD_1" maps to EXTERNAL_DISPLAY_DETECTED_ERROR even if the code also
                // contains BUFFERING_TIMEOUT.
                if (errorCode.contains("EDD")) {
                    PlaybackErrorCode.EXTERNAL_DISPLAY_DETECTED_ERROR
                } else if (errorCode.contains("BUFFERING_TIMEOUT")) {
                    PlaybackErrorCode.PLAYBACK_INACTIVITY_ERROR_OTT
                } else {
                    PlaybackErrorCode.valueOf(errorCode)
                }
            } catch (e: Exception) {
                Timber.e(e, "No valid PlayError for $errorCode")
                PlaybackErrorCode.PLAYBACK_GENERAL_ERROR
            }
        } ?: PlaybackErrorCode.PLAYBACK_GENERAL_ERROR

    /**
     * If the conversion throws, the failure is logged with the DRM error code and -1 is returned
     * in place of a status.
     */
    private fun parseExtendedStatus(error: PlaybackDrmError) =
        try {
            error.extendedStatus.toInt()
        } catch (e: Exception) {
            Timber.e(e, "No valid extendedStatus for ${error.errorCode}")
            -1
        }

    /**
     * The when has no else branch, so a new constant in the SDK enum stops this from compiling
     * until it is mapped here.
     */
    private fun toPlaybackState(status: SdkPlaybackState): PlaybackState =
        when (status) {
            SdkPlaybackState.FINISHED -> FINISHED
            SdkPlaybackState.KILLED -> KILLED
            SdkPlaybackState.PLAYING -> PLAYING
            SdkPlaybackState.PAUSED -> PAUSED
            SdkPlaybackState.REBUFFERING -> REBUFFERING
            SdkPlaybackState.SEEKING -> SEEKING
            SdkPlaybackState.LOADING -> LOADING
            SdkPlaybackState.WAITING_FOR_CONTENT -> WAITING_FOR_CONTENT
        }

    companion object
}
