/*
 * Turns a stack of buffer health samples into three series on one vertical scale: current buffer,
 * minimum buffer and maximum buffer. Null samples become -1, and a min or max of zero also becomes
 * -1 so that it counts as missing. The scale comes from a peak kept across calls, so it only grows
 * while this instance lives. The current-buffer series carries the legend and a style level, and
 * both come from the same threshold rules in the labels object.
 */
package com.sky.core.player.sdk.debug.series

import com.sky.core.player.sdk.debug.chart.ChartData
import com.sky.core.player.sdk.debug.chart.ChartStyle
import com.sky.core.player.sdk.debug.metrics.BufferHealthData
import java.util.Stack

/**
 * Builds chart series from buffer health metrics: current, min, max buffer in ms.
 */
class BufferSeriesProvider : SeriesSource<BufferHealthData> {

    /**
     * Highest buffer value seen by any call so far; never lowered.
     */
    private var peakBuffer = 0f
    private val labels = BufferLabels

    override fun buildSeries(samples: Stack<BufferHealthData>): List<ChartData> {
        val bufferInMs = samples.map { it?.bufferInMs?.toFloat() ?: -1f }.toFloatArray()
        val minBuffer  = samples.map { (it?.minBufferInMs?.toFloat() ?: -1f).zeroToMissing() }.toFloatArray()
        val maxBuffer  = samples.map { (it?.maxBufferInMs?.toFloat() ?: -1f).zeroToMissing() }.toFloatArray()

        // max() throws on an empty array, so callers must pass at least one sample.
        peakBuffer = peakBuffer.coerceAtLeast(maxBuffer.max().coerceAtLeast(bufferInMs.max()))
        // Adds 10% headroom, for example a peak of 2000 ms gives a scale of 2200.
        val maxScale = peakBuffer + peakBuffer / 10

        // The legend and style use the highest current buffer in the window, not the latest
        // sample.
        val bufferValue = bufferInMs.max()
        val bufferLabel = labels.describeSeconds(bufferValue)
        val healthLabel = labels.describeHealth(bufferValue, minBuffer.max(), maxBuffer.max())
        val style       = labels.describeStyle(bufferValue, minBuffer.max(), maxBuffer.max())

        return listOf(
            ChartData(maxScale, bufferInMs, style, "Buffer: $bufferLabel - Health: $healthLabel"),
            ChartData(maxScale, minBuffer, ChartStyle(3, false)),
            ChartData(maxScale, maxBuffer, ChartStyle(3, false)),
        )
    }

    /**
     * Only exact zero is remapped; -1 from a null sample passes through unchanged.
     */
    private fun Float.zeroToMissing(): Float = if (this == 0f) -1f else this

    private object BufferLabels {
        /** Formats buffer duration for display. */
        fun describeSeconds(value: Float): String = when {
            value < 0f -> "N/A"
            else       -> "%.1fs".format(value.toDouble() / 1000f)
        }

        /**
         * Returns a health label by comparing current buffer against min/max thresholds.
         */
        fun describeHealth(bufferMs: Float, minMs: Float, maxMs: Float): String = when {
            // Only true when every min sample, or every max sample, was missing or zero.
            minMs == -1f || maxMs == -1f -> "N/A"
            // Checked before the thresholds, so an empty buffer reads as Buffering even when the
            // thresholds would say Poor.
            bufferMs == 0f -> "Buffering"
            else -> bufferMs.pickByThreshold("Overbuffering", "Good", "Moderate", "Poor", minMs, maxMs)
        }

        /** Returns a [ChartStyle] whose level reflects buffer health. */
        fun describeStyle(bufferMs: Float, minMs: Float, maxMs: Float): ChartStyle = ChartStyle(
            when {
                minMs == -1f || maxMs == -1f -> 0
                // Same rule order as describeHealth, so the style level matches the health label.
                bufferMs == 0f -> 5
                else -> bufferMs.pickByThreshold(4, 0, 4, 5, minMs, maxMs)
            },
        )

        private fun <T> Float.pickByThreshold(
            valueForHigh: T,
            valueForGood: T,
            valueForModerate: T,
            valueForPoor: T,
            minMs: Float,
            maxMs: Float,
        ): T {
            val isMaxEqualsMin = maxMs.equalsValue(minMs)
            // For min 1000 and max 3000 the high, good and warning thresholds are 3300, 1250 and
            // 900. When min equals max at 2000, they widen to 2600, 1000 and 400.
            val highThreshold = if (isMaxEqualsMin) maxMs + 30f * maxMs / 100f else maxMs + 10f * maxMs / 100f
            val goodThreshold = when {
                isMaxEqualsMin -> minMs - 50f * minMs / 100f
                else           -> 25f * minMs / 100f + minMs
            }
            val warningThreshold = if (isMaxEqualsMin) minMs - 80f * minMs / 100f else minMs - 10f * minMs / 100f
            // First match wins, so the checks must run from the highest threshold down; a buffer
            // of 2000 against 3300/1250/900 gives the good value.
            return when {
                this >= highThreshold      -> valueForHigh
                this >= goodThreshold      -> valueForGood
                this >= warningThreshold   -> valueForModerate
                else                       -> valueForPoor
            }
        }

        private fun Float.equalsValue(other: Float): Boolean = this == other
    }
}
