/*
 * For live playback, turns newly seen SCTE-35 signals into playhead triggers set 100 ms before
 * each parsed ad cue. When a trigger fires, subtitles are cleared 2100 ms later on the main-thread
 * scope, but only if the current text track is CEA-608 or CEA-708. applyPlayoutResponse switches
 * this on or off. The caption flag set by updateTextTrack is read when a trigger fires, not when
 * it is added.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.scte35.ScteSignal
import com.sky.core.player.sdk.trigger.ClearSubtitlesTrigger
import com.sky.core.player.sdk.trigger.PlayheadTrigger
import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import com.sky.core.player.sdk.util.AdCueParser
import playerdata.TextTrack
import playerdata.TextTrackFormatType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

internal class StuckSubtitleRemover(
    private val playheadTriggerController: PlayheadTriggerController<PlayheadTrigger>,
    private val adCueParser: AdCueParser,
    private val mainThreadCoroutineScope: CoroutineScope,
    private val clearSubtitles: () -> Unit,
) {
    /**
     * Holds the signals already turned into triggers; `in` compares with equals, so an equal
     * signal delivered again is skipped.
     */
    private val handledSignals: MutableList<ScteSignal> = mutableListOf()

    // Switching the triggers off drops all pending clear-subtitles triggers and forgets the handled signals
    private var areClearingTriggersEnabled by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue && newValue == false) {
            playheadTriggerController.triggers.values
                .filterIsInstance<ClearSubtitlesTrigger>()
                .forEach {
                    playheadTriggerController.triggers.remove(it.triggerId)
                }
            handledSignals.clear()
        }
    }
    private var hasCeaTextTrack = false

    fun applyPlayoutResponse(playoutResponse: PlayoutResponse) {
        // Only a change from live to non-live clears the triggers; setting the same playback type
        // again does nothing.
        areClearingTriggersEnabled = PlaybackType.isLive(playoutResponse.playbackType)
    }

    fun updateTextTrack(currentTextTrack: TextTrack?) {
        hasCeaTextTrack = when (currentTextTrack?.formatType) {
            TextTrackFormatType.CEA_608, TextTrackFormatType.CEA_708 -> true
            else -> false
        }
    }

    //Remove all handled signals so they won't be handled the second time
    fun onScteSignals(signals: List<ScteSignal>) {
        if (areClearingTriggersEnabled) {
            // Signals with zero or negative presentation time are dropped and not recorded, so
            // they are looked at again on later calls.
            val newSignals = signals
                .filter { it.elapsedPresentationTimeMs > 0 && it !in handledSignals }
            // Signals are recorded before parsing, so a signal the parser turns into null is never
            // parsed again.
            handledSignals.addAll(newSignals)

            // Cues starting at or before 100 ms are dropped so the trigger position stays
            // positive; for example, a cue at 5000 ms gives a trigger at 4900 ms, and subtitles
            // are cleared 2100 ms after it fires.
            val newAdCues = newSignals
                .mapNotNull { adCueParser.parseSignal(it) }
                .filter { it.startTimeMs - CLEAR_SUBTITLES_TIME_MARGIN_MILLIS > 0 }

            newAdCues.forEach {
                playheadTriggerController.addTrigger(
                    ClearSubtitlesTrigger(
                        it.startTimeMs - CLEAR_SUBTITLES_TIME_MARGIN_MILLIS,
                    ) {
                        clearStuckSubtitlesIfNeeded()
                    },
                )
            }
        }
    }

    private fun clearStuckSubtitlesIfNeeded() {
        if (hasCeaTextTrack) {
            mainThreadCoroutineScope.launch {
                delay(CLEAR_SUBTITLES_TIMEOUT_ADDITION_MILLIS)
                clearSubtitles()
            }
        }
    }

    companion object {
        private const val CLEAR_SUBTITLES_TIME_MARGIN_MILLIS: Long = 100
        private const val CLEAR_SUBTITLES_TIMEOUT_ADDITION_MILLIS: Long = 2100
    }
}
