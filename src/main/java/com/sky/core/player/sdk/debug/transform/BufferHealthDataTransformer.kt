/*
 * Turns a stack of buffer-health samples into three chart series (current buffer, minimum and
 * maximum) that share one vertical ceiling. Missing samples become -1, and zero min or max values
 * are also treated as missing. The latest sample sets the style index and a label made of
 * formatted seconds and a health level, both from the same thresholds in healthLabelByLevel. The
 * ceiling comes from a running peak kept in lastMaxValue, so it depends on every earlier transform
 * call on the same instance.
 */
package com.sky.core.player.sdk.debug.transform

import com.sky.core.player.sdk.debug.chart.ChartData
import com.sky.core.player.sdk.debug.chart.Style
import com.sky.core.player.sdk.debug.stats.BufferHealthData
import java.util.Stack

internal class BufferHealthDataTransformer : DataTransformer<BufferHealthData> {
    /**
     * Largest max or buffer value seen so far across calls; it only grows, so the chart scale
     * never shrinks.
     */
    private var lastMaxValue: Float = 0f
    override fun transform(samples: Stack<BufferHealthData>): List<ChartData> {
        // Samples must be non-empty, because the last() calls below throw NoSuchElementException
        // on an empty array.
        val buffer = samples.map { it?.bufferInMs ?: NO_VALUE_MINIMUM }.toFloatArray()
        val min = samples.map { it?.minBufferInMs ?: NO_VALUE_MINIMUM }.map { it.ensureBufferValue() }.toFloatArray()
        val max = samples.map { it?.maxBufferInMs ?: NO_VALUE_MINIMUM }.map { it.ensureBufferValue() }.toFloatArray()

        lastMaxValue = lastMaxValue.coerceAtLeast(max.last().coerceAtLeast(buffer.last()))

        // Adds a tenth as headroom, so a peak of 20000 ms gives a ceiling of 22000.
        val chartMax = (lastMaxValue + (lastMaxValue / ADDITIONAL_MAX_PERCENTAGE))

        return listOf(
            ChartData(
                max = chartMax,
                values = buffer,
                style = Style(
                    healthStyleIndex(
                        buffer = buffer.last(),
                        minBuffer = min.last(),
                        maxBuffer = max.last(),
                    )
                ),
                label = "Buffer: ${formatBufferSeconds(buffer.last())} - Health: ${
                    formatHealthLabel(
                        buffer.last(),
                        min.last(),
                        max.last()
                    )
                }"
            ),
            ChartData(max = chartMax, values = min, style = Style(3, false)),
            ChartData(max = chartMax, values = max, style = Style(3, false)),
        )
    }

    /**
     * A zero min or max counts as no data, so it later yields N/A and style 0 rather than
     * thresholds of zero.
     */
    private fun Float.ensureBufferValue() = if (this == ZERO_MINIMUM) NO_VALUE_MINIMUM else this

    private companion object {
        private const val ADDITIONAL_MAX_PERCENTAGE = 10

        // Buffer health zone percentages (each ≤ 100). The drip-feed ones apply when min and max buffer are equal.
        const val OVERBUFFERING_PERCENTAGE = 10f
        const val POOR_PERCENTAGE = 10f
        const val MODERATE_PERCENTAGE = 25f
        const val DRIP_FEED_OVERBUFFERING_PERCENTAGE = 30f
        const val DRIP_FEED_MODERATE_PERCENTAGE = 50f
        const val DRIP_FEED_POOR_PERCENTAGE = 80f

        private const val MILLIS_PER_SECOND = 1000f
        private const val ONE_HUNDRED_PERCENT = 100f
        private const val ZERO_MINIMUM = 0f
        private const val NO_VALUE_MINIMUM = -1f

        private fun Float.isNearly(other: Float) = this == other

        private fun formatBufferSeconds(bufferInMs: Float): String =
            if (bufferInMs < ZERO_MINIMUM) "N/A" else "%.1fs".format(bufferInMs.toDouble() / MILLIS_PER_SECOND)

        /**
         * Returns one of: "N/A" (no data), "Buffering" (empty buffer), or the health label
         * (Overbuffering / Good / Moderate / Poor).
         */
        private fun formatHealthLabel(buffer: Float, minBuffer: Float, maxBuffer: Float): String =
            when {
                // Checked before the zero-buffer case, so missing limits show N/A even when the
                // buffer is empty.
                minBuffer.isNearly(NO_VALUE_MINIMUM) || maxBuffer.isNearly(NO_VALUE_MINIMUM) -> "N/A"
                buffer == ZERO_MINIMUM -> "Buffering"
                else -> buffer.healthLabelByLevel(
                    minBuffer = minBuffer,
                    maxBuffer = maxBuffer,
                    overbufferingLabel = "Overbuffering",
                    goodLabel = "Good",
                    moderateLabel = "Moderate",
                    poorLabel = "Poor",
                )
            }

        /** Maps health to the colour index used by the chart style. */
        private fun healthStyleIndex(buffer: Float, minBuffer: Float, maxBuffer: Float): Int =
            if (minBuffer.isNearly(NO_VALUE_MINIMUM) || maxBuffer.isNearly(NO_VALUE_MINIMUM)) {
                0
            } else if (buffer == ZERO_MINIMUM) {
                5
            } else {
                // Overbuffering and moderate both map to 4 and good maps to 0, while poor maps to
                // 5, the same as an empty buffer.
                buffer.healthLabelByLevel(minBuffer, maxBuffer, 4, 0, 4, 5)
            }

        private fun <T> Float.healthLabelByLevel(
            minBuffer: Float,
            maxBuffer: Float,
            overbufferingLabel: T,
            goodLabel: T,
            moderateLabel: T,
            poorLabel: T,
        ): T {
            // Equal min and max select the drip-feed percentages; the comparison is exact, so
            // values that differ by any amount use the normal ones.
            val (overBufferingStart, goodStart, moderateStart) = minBuffer.isNearly(maxBuffer).let { dripFeeding ->
                val resolvedOverbufferingPercentage =
                    if (dripFeeding) DRIP_FEED_OVERBUFFERING_PERCENTAGE else OVERBUFFERING_PERCENTAGE
                val overBufferingStart =
                    maxBuffer + ((maxBuffer * resolvedOverbufferingPercentage) / ONE_HUNDRED_PERCENT)

                // Normal case: min 10000 and max 30000 give overbuffering from 33000, good from
                // 12500, moderate from 9000 and poor below that. Drip-feed with both at 10000
                // gives 13000, 5000 and 2000.
                val goodStart = when (dripFeeding) {
                    true -> minBuffer - ((minBuffer * DRIP_FEED_MODERATE_PERCENTAGE) / ONE_HUNDRED_PERCENT)
                    false -> minBuffer + ((minBuffer * MODERATE_PERCENTAGE) / ONE_HUNDRED_PERCENT)
                }

                val resolvedPoorPercentage =
                    if (dripFeeding) DRIP_FEED_POOR_PERCENTAGE else POOR_PERCENTAGE
                val moderateStart =
                    minBuffer - ((minBuffer * resolvedPoorPercentage) / ONE_HUNDRED_PERCENT)

                Triple(overBufferingStart, goodStart, moderateStart)
            }

            // Checked from the top down, so a value gets the first level whose start it reaches.
            return when {
                this >= overBufferingStart -> overbufferingLabel
                this >= goodStart -> goodLabel
                this >= moderateStart -> moderateLabel
                else -> poorLabel
            }
        }
    }
}
