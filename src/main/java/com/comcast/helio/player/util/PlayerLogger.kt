/*
 * Writes ExoPlayer playback, analytics, DRM and metadata events to the Android log under one tag,
 * many of them stamped with the seconds elapsed since the logger was built. One instance is
 * registered on several listener interfaces, and each callback formats and writes its own lines
 * without changing player state. The callbacks share the start timestamp, the reused
 * Timeline.Window and Period objects, and the companion's number format and format-string helper.
 * The track dump also reads the DefaultTrackSelector passed in, so what it prints depends on the
 * selector's mapped track info at the moment the tracks callback fires.
 */
package com.comcast.helio.player.util

import android.annotation.SuppressLint
import android.os.SystemClock
import android.util.Log
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RendererCapabilities
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.TracksInfo
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.min

/**
 * The selector is read only by onTracksInfoChanged. The window and period fields are scratch
 * objects that onTimelineChanged fills in place, so they are reused rather than allocated for each
 * timeline change.
 */
class PlayerLogger(private val trackSelector: DefaultTrackSelector) : AnalyticsListener, Player.Listener, DrmSessionEventListener, MetadataOutput {
    /**
     * Session times are measured from when this logger was constructed, not from when playback
     * starts, on the monotonic elapsed-realtime clock.
     */
    private val startTimeMs: Long = SystemClock.elapsedRealtime()
    private val window: Timeline.Window = Timeline.Window()
    private val period: Timeline.Period = Timeline.Period()

    /**
     * This is recomputed on every read, so each log line carries its own time; 1234 ms elapsed
     * prints as "1.23".
     */
    private val sessionTimeString: String
        get() = getTimeString(SystemClock.elapsedRealtime() - startTimeMs)

    override fun onAudioDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
        Log.d(LOG_TAG, "audio: " + "Disabled" + " [$sessionTimeString]")
    }

    override fun onAudioEnabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
        Log.d(LOG_TAG, "audio: " + "Enabled" + " [$sessionTimeString]")
    }

    override fun onAudioUnderrun(eventTime: AnalyticsListener.EventTime, bufferSize: Int, bufferSizeMs: Long,
                                 elapsedSinceLastFeedMs: Long) {
        // Only a fixed marker is logged here; the buffer sizes and the time since the last feed
        // are dropped.
        Log.e(LOG_TAG, "internalError [$sessionTimeString, audioSinkUnderrun]")
    }

    override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
        Log.d(LOG_TAG, "droppedFrames [$sessionTimeString, $droppedFrames]")
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        Log.d(LOG_TAG, "shuffleModeEnabledChanged, enabled: $shuffleModeEnabled")
    }

    override fun onVideoDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
        Log.d(LOG_TAG, "video: " + "Disabled" + " [$sessionTimeString]")
    }

    override fun onVideoEnabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
        Log.d(LOG_TAG, "video: " + "Enabled" + " [$sessionTimeString]")
    }

    override fun onAudioDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializedTimestampMs: Long,
                                           initializationDurationMs: Long) {
        Log.d(LOG_TAG, "audio: " + "DecoderInitialized" + " [$sessionTimeString, $decoderName]")
    }

    override fun onAudioInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
        Log.d(LOG_TAG, "audio: " + "FormatChanged" + "  [$sessionTimeString, " + getFormatString(format) + "]")
    }

    override fun onAudioSessionIdChanged(eventTime: AnalyticsListener.EventTime, audioSessionId: Int) {
        Log.d(LOG_TAG, "audioSessionId [$audioSessionId]")
    }

    override fun onDrmKeysLoaded(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
        executeDrmCallback("drmKeysLoaded", windowIndex, mediaPeriodId)
    }

    override fun onDrmKeysRemoved(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
        executeDrmCallback("drmKeysRemoved", windowIndex, mediaPeriodId)
    }

    override fun onDrmKeysRestored(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
        executeDrmCallback("drmKeysRestored", windowIndex, mediaPeriodId)
    }

    override fun onDrmSessionManagerError(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, error: Exception) {
        // The exception is passed as the throwable argument, so its stack trace goes to the log as
        // well; a null mediaPeriodId prints as "null".
        Log.e(LOG_TAG, "internalError [$sessionTimeString, drmSessionManagerError, window: $windowIndex, period: " + mediaPeriodId?.periodUid + "]", error)
    }

    override fun onDrmSessionReleased(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
        executeDrmCallback("drmSessionReleased", windowIndex, mediaPeriodId)
    }

    /**
     * This is the shared line format for the DRM key and session-release callbacks; the safe call
     * makes a null mediaPeriodId print as "null".
     */
    private fun executeDrmCallback(eventName: String, windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
        Log.d(LOG_TAG, "$eventName [$sessionTimeString, window: $windowIndex, period: ${mediaPeriodId?.periodUid}]")
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        Log.d(LOG_TAG, "loading [$isLoading]")
    }

    override fun onMetadata(metadata: Metadata) {
        // The brackets are written at debug level but the entries at info level, so a filter on
        // level can show one without the other.
        Log.d(LOG_TAG, "metadata [")
        val metaLength = metadata.length()
        // Empty metadata still writes the opening and closing bracket lines.
        for (i in 0 until metaLength) {
            Log.i(LOG_TAG, "ID3 TimedMetadata ${metadata[i]}")
        }
        Log.d(LOG_TAG, "]")
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // The reason codes are shortened to initials, and any code not listed falls back to "?".
        val reasonString: String = when (reason) {
            Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST -> "UR"
            Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS -> "AFL"
            Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY -> "ABN"
            Player.PLAY_WHEN_READY_CHANGE_REASON_REMOTE -> "R"
            Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM -> "EOMI"
            else -> "?"
        }
        Log.d(LOG_TAG, "playWhenReady [$sessionTimeString, $playWhenReady, $reasonString]")
    }

    override fun onPlaybackStateChanged(state: Int) {
        // Each player state is printed as its initial letter, and any value not listed becomes
        // "?".
        val statusString: String = when (state) {
            Player.STATE_IDLE -> "I"
            Player.STATE_ENDED -> "E"
            Player.STATE_READY -> "R"
            Player.STATE_BUFFERING -> "B"
            else -> "?"
        }
        Log.d(LOG_TAG, "state [$sessionTimeString, $statusString]")
    }

    override fun onPlayerError(error: PlaybackException) {
        Log.e(LOG_TAG, "playerFailed [$sessionTimeString]", error)
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        Log.d(LOG_TAG, "repeat mode changed, mode: $repeatMode")
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        val periodCount = timeline.periodCount
        val windowCount = timeline.windowCount
        Log.d(LOG_TAG, "sourceInfo [periodCount=$periodCount, windowCount=$windowCount")
        // At most the first three periods are listed; with five periods, indexes 0 to 2 are
        // printed and then a single "..." line.
        for (i in 0 until min(periodCount, 3)) {
            // getPeriod overwrites the shared period object, so its fields are valid only until
            // the next call.
            timeline.getPeriod(i, period)
            // A duration of C.TIME_UNSET, which live or unknown periods can have, prints as "?"
            // through getTimeString.
            Log.d(LOG_TAG, "  period [" + getTimeString(period.durationMs) + "]")
        }
        if (periodCount > 3) {
            Log.d(LOG_TAG, "  ...")
        }
        // Windows are capped at three in the same way as periods, reusing the shared window
        // object.
        for (i in 0 until min(windowCount, 3)) {
            timeline.getWindow(i, window)
            Log.d(LOG_TAG, "  window [" + getTimeString(window.durationMs) + ", " + window.isSeekable + ", " + window.isDynamic + "]")
        }
        if (windowCount > 3) {
            Log.d(LOG_TAG, "  ...")
        }
        Log.d(LOG_TAG, "]")
    }

    override fun onTracksInfoChanged(tracksInfo: TracksInfo) {
        // This is null until the selector has mapped tracks to renderers, and in that case only an
        // empty list is logged.
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        if (mappedTrackInfo == null) {
            Log.d(LOG_TAG, "Tracks []")
            return
        }
        Log.d(LOG_TAG, "Tracks [")
        // Log tracks associated to renderers.
        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            val rendererTrackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
            // Renderers with no track groups produce no output at all.
            if (rendererTrackGroups.length > 0) {
                Log.d(LOG_TAG, "  Renderer:$rendererIndex [")
                for (trackGroupIndex in 0 until rendererTrackGroups.length) {
                    val trackGroup = rendererTrackGroups[trackGroupIndex]
                    val adaptiveSupport = mappedTrackInfo.getAdaptiveSupport(rendererIndex, trackGroupIndex, false)
                    val adaptiveSupportString: String = when {
                        // Adaptation needs at least two tracks, so a single-track group prints
                        // "N/A" whatever the renderer reports.
                        trackGroup.length < 2 -> "N/A"
                        adaptiveSupport == RendererCapabilities.ADAPTIVE_NOT_SUPPORTED -> "NO"
                        adaptiveSupport == RendererCapabilities.ADAPTIVE_SEAMLESS -> "YES"
                        adaptiveSupport == RendererCapabilities.ADAPTIVE_NOT_SEAMLESS -> "YES_NOT_SEAMLESS"
                        else -> "?"
                    }
                    Log.d(LOG_TAG, "    Group:$trackGroupIndex, adaptive_supported=$adaptiveSupportString [")
                    for (trackIndex in 0 until trackGroup.length) {
                        // Selection state comes from TracksInfo, matched by track group id; the
                        // first group with that id wins, and a group with no match counts as
                        // unselected.
                        val status = tracksInfo.trackGroupInfos.firstOrNull {
                            it.trackGroup.id == trackGroup.id
                        }?.isTrackSelected(trackIndex) ?: false

                        val formatSupport = mappedTrackInfo.getTrackSupport(rendererIndex, trackGroupIndex, trackIndex)
                        // These are the renderer's format-support codes, turned into a yes or a no
                        // with a reason; an unrecognised code prints "?".
                        val formatSupportString: String = when (formatSupport) {
                            C.FORMAT_HANDLED -> "YES"
                            C.FORMAT_EXCEEDS_CAPABILITIES -> "NO_EXCEEDS_CAPABILITIES"
                            C.FORMAT_UNSUPPORTED_SUBTYPE -> "NO_UNSUPPORTED_TYPE"
                            C.FORMAT_UNSUPPORTED_TYPE -> "NO"
                            else -> "?"
                        }
                        // "[X]" marks a track selected for playback, and the support value is
                        // shown separately, so a track can show as supported but unselected.
                        Log.d(LOG_TAG, "      ${if (status) "[X]" else "[ ]"} Track: $trackIndex, ${getFormatString(trackGroup.getFormat(trackIndex))}, supported=$formatSupportString")
                    }
                    Log.d(LOG_TAG, "    ]")
                }
                Log.d(LOG_TAG, "  ]")
            }
        }

        // Log tracks not associated with a renderer.
        val unassociatedTrackGroups = mappedTrackInfo.unmappedTrackGroups
        // Unmapped groups have no renderer to ask, so every track in them is printed as unselected
        // with supported=NO.
        if (unassociatedTrackGroups.length > 0) {
            Log.d(LOG_TAG, "  Renderer:None [")
            for (groupIndex in 0 until unassociatedTrackGroups.length) {
                Log.d(LOG_TAG, "    Group:$groupIndex [")
                val trackGroup = unassociatedTrackGroups[groupIndex]
                for (trackIndex in 0 until trackGroup.length) {
                    Log.d(LOG_TAG, "      [ ] Track: $trackIndex, ${getFormatString(trackGroup.getFormat(trackIndex))}, supported=NO")
                }
                Log.d(LOG_TAG, "    ]")
            }
            Log.d(LOG_TAG, "  ]")
        }
        Log.d(LOG_TAG, "]")
    }

    override fun onVideoDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializedTimestampMs: Long,
                                           initializationDurationMs: Long) {
        Log.d(LOG_TAG, "video: " + "DecoderInitialized" + " [$sessionTimeString, $decoderName]")
    }

    override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
        Log.d(LOG_TAG, "video: " + "FormatChanged" + "  [$sessionTimeString, " + getFormatString(format) + "]")
    }

    override fun onDrmSessionAcquired(eventTime: AnalyticsListener.EventTime, state: Int) {
        Log.d(LOG_TAG, "drmSessionAcquired [$sessionTimeString, state: $state]")
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        // The reason is logged as its raw integer, and the position printed is the one after the
        // jump.
        Log.d(LOG_TAG, "positionDiscontinuity, reason: $reason, position: ${newPosition.positionMs}")
        // Seeks also write a separate "seekProcessed" line.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            Log.d(LOG_TAG, "seekProcessed")
        }
    }

    companion object {
        private const val LOG_TAG = "PlayerLogger"

        /**
         * Fixing the format to Locale.US keeps the decimal separator a dot on every device; the
         * lint suppression is there because the locale is captured once, when the companion
         * initialises.
         */
        @SuppressLint("ConstantLocale")
        @Deprecated("")
        private val TIME_FORMAT: NumberFormat

        /**
         * With exactly two fraction digits and grouping turned off, 12345.6 seconds prints as
         * "12345.60" rather than "12,345.60".
         */
        init {
            TIME_FORMAT = NumberFormat.getInstance(Locale.US)
            TIME_FORMAT.minimumFractionDigits = 2
            TIME_FORMAT.maximumFractionDigits = 2
            TIME_FORMAT.isGroupingUsed = false
        }

        /**
         * The id and sample MIME type are always written, even when null, while the other fields
         * appear only when they are set. A stereo 48 kHz audio format with no bitrate gives "id=…,
         * mimeType=…, channels=2, sample_rate=48000".
         */
        private fun getFormatString(format: Format?): String {
            if (format == null) {
                return "null"
            }
            val builder = StringBuilder()
            builder.append("id=" + format.id).append(", mimeType=" + format.sampleMimeType)
            if (format.bitrate != Format.NO_VALUE) {
                builder.append(", bitrate=" + format.bitrate)
            }
            if (format.width != Format.NO_VALUE && format.height != Format.NO_VALUE) {
                builder.append(", res=" + format.width + "x" + format.height)
            }
            // frameRate is a float, so the integer NO_VALUE sentinel is converted to a float
            // before the comparison.
            if (format.frameRate != Format.NO_VALUE.toFloat()) {
                builder.append(", fps=" + format.frameRate)
            }
            if (format.channelCount != Format.NO_VALUE) {
                builder.append(", channels=" + format.channelCount)
            }
            if (format.sampleRate != Format.NO_VALUE) {
                builder.append(", sample_rate=" + format.sampleRate)
            }
            if (format.language != null) {
                builder.append(", language=" + format.language)
            }
            return builder.toString()
        }

        private fun getTimeString(timeMs: Long): String {
            // Milliseconds are divided by 1000 as a float and formatted with two decimals, so
            // 90500 prints as "90.50", and C.TIME_UNSET prints as "?".
            return if (timeMs == C.TIME_UNSET) "?" else TIME_FORMAT.format((timeMs / 1000f).toDouble())
        }
    }
}
