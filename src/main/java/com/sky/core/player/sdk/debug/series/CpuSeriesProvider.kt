/*
 * Builds one CPU usage series on a fixed 0–100 scale; the legend and style level come from the
 * highest usage in the window, and null samples become -1.
 */
package com.sky.core.player.sdk.debug.series

import com.sky.core.player.sdk.debug.chart.ChartData
import com.sky.core.player.sdk.debug.chart.ChartStyle
import com.sky.core.player.sdk.debug.metrics.CpuData
import java.util.Stack

class CpuSeriesProvider : SeriesSource<CpuData> {

    private val labels = CpuLabels

    override fun buildSeries(samples: Stack<CpuData>): List<ChartData> {
        val cpuUsage = samples.map { it?.usage ?: -1f }.toFloatArray()
        // Throws on an empty stack; it is -1 only when every sample was null.
        val peakUsage = cpuUsage.max()
        return listOf(
            ChartData(
                max = 100f,
                samples = cpuUsage,
                style = ChartStyle(labels.cpuColor(peakUsage)),
                legend = "Cpu: ${labels.describeCpu(peakUsage)}",
            )
        )
    }

    private object CpuLabels {
        fun describeCpu(percent: Float): String = when {
            // Float.MIN_VALUE is the smallest positive float, not a negative one.
            percent == Float.MIN_VALUE || percent < 0f -> "N/A"
            else -> "%.0f%%".format(percent.toDouble())
        }

        fun cpuColor(percent: Float): Int = when {
            percent == Float.MIN_VALUE || percent < 0f -> 0
            // Usage of 85 or more gives level 5 and 60 or more gives level 4; anything lower gives
            // 0, the same level as N/A.
            percent >= 85f -> 5
            percent >= 60f -> 4
            else            -> 0
        }
    }
}
