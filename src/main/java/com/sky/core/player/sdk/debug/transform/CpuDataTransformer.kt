/*
 * Maps CPU samples to one chart series on a fixed 0–100 scale, storing null samples as -1; the
 * newest value picks the style index and a percentage label.
 */
package com.sky.core.player.sdk.debug.transform

import com.sky.core.player.sdk.debug.chart.ChartData
import com.sky.core.player.sdk.debug.chart.Style
import com.sky.core.player.sdk.debug.stats.CpuData
import java.util.Stack

internal class CpuDataTransformer : DataTransformer<CpuData> {
    override fun transform(samples: Stack<CpuData>): List<ChartData> {
        // Samples must be non-empty, since last() throws on an empty array.
        val transformedValues = samples.map { cpuData -> cpuData?.deviceUsage ?: -1f }.toFloatArray()
        val last = transformedValues.last()
        return listOf(
            ChartData(
                max = CPU_MAX,
                values = transformedValues,
                style = Style(last.usageLevel()),
                label = "Cpu: " + last.formatUsage()
            )
        )
    }

    private companion object {
        private const val CPU_MAX = 100f

        private fun Float.usageLevel(): Int =
            when {
                // Negative markers and Float.MIN_VALUE, the smallest positive float, count as no
                // data; readings below 60 share index 0 with them.
                this == Float.MIN_VALUE || this < 0f -> 0
                this >= 85f -> 5
                this >= 60f -> 4
                else -> 0
            }

        /**
         * Rounds to a whole percent, so 72.4 becomes 72%.
         */
        private fun Float.formatUsage(): String =
            if (this == Float.MIN_VALUE || this < 0f) "N/A" else "%.0f%%".format(this.toDouble())
    }
}
