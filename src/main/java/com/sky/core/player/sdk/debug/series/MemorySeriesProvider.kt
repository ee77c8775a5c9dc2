/*
 * Builds two memory series, total used and Java used, that share one vertical scale. The scale is
 * the largest total limit reported by the most recently pushed sample of any call, so it never
 * shrinks.
 */
package com.sky.core.player.sdk.debug.series

import com.sky.core.player.sdk.debug.chart.ChartData
import com.sky.core.player.sdk.debug.chart.ChartStyle
import com.sky.core.player.sdk.debug.metrics.MemoryData
import java.util.Stack

class MemorySeriesProvider : SeriesSource<MemoryData> {

    private var peakMemory = 0f
    private val labels = MemoryLabels

    override fun buildSeries(samples: Stack<MemoryData>): List<ChartData> {
        val usedMemory  = samples.map { it?.total?.used?.toFloat() ?: -1f }.toFloatArray()
        val javaMemory  = samples.map { it?.java?.used?.toFloat() ?: -1f }.toFloatArray()
        // Stack iterates from bottom to top, so last() is the most recent sample; it throws on an
        // empty stack, and a null sample gives a limit of 0.
        val totalLimit  = samples.map { it?.total?.total?.toFloat() ?: 0f  }.last()

        // A limit of 0 leaves the earlier peak in place.
        peakMemory = peakMemory.coerceAtLeast(totalLimit)

        return listOf(
            ChartData(
                max = peakMemory,
                samples = usedMemory,
                style = ChartStyle(1),
                legend = "Mem: ${labels.describeMemory(usedMemory.max())}",
            ),
            ChartData(
                max = peakMemory,
                samples = javaMemory,
                style = ChartStyle(0),
            )
        )
    }

    private object MemoryLabels {
        // Units switch at 1023.95 of the smaller unit.
        fun describeMemory(bytes: Float): String = when {
            bytes == Float.MIN_VALUE || bytes < 0 -> "N/A"
            // Prints the raw float, for example 512.0 B.
            bytes < Kb  -> "$bytes B"
            bytes <= 1048524L -> "%.1f KB".format(bytes.toDouble() / Kb)
            // For example 1048525 bytes falls past the KB bound and prints as 1.0 MB.
            bytes <= 1073689395L -> "%.1f MB".format(bytes.toDouble() / (Kb * Kb))
            else        -> "%.1f GB".format(bytes.toDouble() / (Kb * Kb * Kb))
        }

        private val Kb get() = 1024L
    }
}
