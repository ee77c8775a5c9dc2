/*
 * Turns a stack of memory samples into two chart series, app and Java used memory, on one vertical
 * scale that only grows across calls on the same instance; the app series is labelled with its
 * newest value.
 */
package com.sky.core.player.sdk.debug.transform

import com.sky.core.player.sdk.debug.chart.ChartData
import com.sky.core.player.sdk.debug.chart.Style
import com.sky.core.player.sdk.debug.stats.MemoryData
import java.util.Stack

class MemoryDataTransformer : DataTransformer<MemoryData> {

    /**
     * Largest app total seen so far; it is never lowered, so the scale stays put or rises.
     */
    @JvmField
    var maxAvailable: Float = 0f

    private fun buildChartData(samples : Stack<MemoryData>): List<ChartData> {
        // Missing samples or values become -1, which the label shows as N/A.
        val appMemory = samples.map { it?.app?.used ?: -1f }.toFloatArray()
        val javaMemory = samples.map { it?.java?.used ?: -1f }.toFloatArray()
        // Only the newest total is used; an empty stack makes last() throw.
        val totalMemory = samples.map { it?.app?.total ?: 0f }.last()
        maxAvailable = maxAvailable.coerceAtLeast(totalMemory)
        return listOf(
            ChartData(maxAvailable, appMemory, Style(1), "Mem: ${formatBytes(appMemory.last())}") ,
            ChartData(maxAvailable, javaMemory, Style(0))
        )
    }

    override fun transform(stack: Stack<MemoryData>): List<ChartData> {
        return buildChartData(stack)
    }

    companion object {
        private fun formatBytes(bytes: Float): String {
            val KB = 1024.0
            val MB = KB * 1024.0
            val GB = MB * 1024.0

            // A unit is kept until its one-decimal value would read 1024.0
            return when {
                bytes == Float.MIN_VALUE || bytes < 0f -> "N/A"
                bytes < 1024f -> "$bytes B"
                bytes <= 1048524f -> "%.1f KB".format(bytes / KB)
                bytes <= 1073689408f -> "%.1f MB".format(bytes / MB)
                else -> "%.1f GB".format(bytes / GB)
            }
        }
    }

}
