/*
 * Shows video track details: after the shared track rows it adds resolution, frame rate, dropped
 * frames and duration rows, and it reacts to track events of type 0. Time and rate callbacks are
 * not filtered by type and update their rows directly.
 */
package com.sky.core.player.sdk.debug.view

import android.content.Context
import android.util.AttributeSet
import java.util.Locale
import kotlin.time.ExperimentalTime
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds

/**
 * Debug view for displaying codec specific information
 */
internal class VideoInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : TrackInfoView(context, attrs, defStyleAttr, defStyleRes) {

    override fun getTitle() = "VIDEO"

    override fun getTrackType() = 0

    override fun getTrackEntryCount() = 8

    override fun resetEntries() {
        super.resetEntries()

        setResolutionText("-")
        setFrameRateText("-")
        setFramesDroppedText("0")
        setDurationText("-")

        layoutText()
    }

    @OptIn(ExperimentalTime::class)
    override fun onTime(elapsedRealtimeMillis: Long) {
        runAndRefresh {
            val duration = elapsedRealtimeMillis.milliseconds
            duration.toComponents { hours, minutes, seconds, _ ->
                val text = if (duration > 1.hours) {
                    String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
                } else {
                    String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
                }

                setDurationText(text)
            }
        }
    }

    override fun onRate(
        width: Int,
        height: Int,
        rate: Float
    ) {
        runAndRefresh {
            // Uses the default locale and one decimal place, and the rate goes into the resolution
            // row. For example, 1920, 1080 and 25f give "1920x1080 (25.0)".
            val fps = String.format("%.1f", rate)
            val dimensions = "$width" + "x" + "$height"
            val text = "$dimensions ($fps)"
            setResolutionText(text)
        }
    }

    private fun setResolutionText(resolution: String) {
        entries[4] = "Resolution: $resolution"
    }

    private fun setFrameRateText(framesPerSecond: String) {
        entries[5] = "Frame Rate: $framesPerSecond"
    }

    private fun setFramesDroppedText(dropped: String) {
        entries[6] = "Frames Dropped: $dropped"
    }

    private fun setDurationText(duration: String) {
        entries[7] = "Duration: $duration"
    }

    private companion object

}
