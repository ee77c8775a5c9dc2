/*
 * Turns a stack of network samples into three chart series: two byte-count series on one scale and
 * a bandwidth series on another. Each scale is padded 25% above the peak and is never lowered
 * across calls on the same instance. Text labels pair the newest values of each series, formatted
 * in binary units.
 */
package com.sky.core.player.sdk.debug.transform

import com.sky.core.player.sdk.debug.chart.ChartData
import com.sky.core.player.sdk.debug.chart.Style
import com.sky.core.player.sdk.debug.stats.NetworkData
import java.util.Stack

class NetworkDataTransformer : DataTransformer<NetworkData> {

    /**
     * Upper bound for the byte-count series; it is only ever raised.
     */
    @JvmField
    var prevStatsMax: Float = 0f

    @JvmField
    var prevBandwidthMax: Float = 0f

    private fun buildChartData(samples: Stack<NetworkData>): List<ChartData> {
        // Missing samples or counts become 0, unlike bandwidth below, so the label reads "0.0 B"
        // rather than N/A.
        val statsProcessData = samples.map { it?.totalStats?.totalInBytes ?: 0f }.toFloatArray()
        val statsTotalData = samples.map { it?.processStats?.totalInBytes ?: 0f }.toFloatArray()
        val maxStats = (statsProcessData.maxOrNull() ?: 0f).coerceAtLeast(statsTotalData.maxOrNull() ?: 0f)
        // Pads the peak by EXTRA_UPPER_LIMIT percent: a peak of 800 gives 800 * 25 / 100 + 800 =
        // 1000.
        prevStatsMax = prevStatsMax.coerceAtLeast(maxStats * EXTRA_UPPER_LIMIT / 100 + maxStats)

        // Missing bandwidth becomes -1, which the label shows as N/A.
        val bandwidthProcessData = samples.map { it?.totalBandwidth?.bandwidthBbps ?: -1f }.toFloatArray()
        val bandwidthTotalData = samples.map { it?.processBandwidth?.bandwidthBbps ?: -1f }.toFloatArray()
        val maxBandwidth = (bandwidthProcessData.maxOrNull() ?: 0f).coerceAtLeast(bandwidthTotalData.maxOrNull() ?: 0f)
        // If every bandwidth value is -1, the padded peak is -1.25, so the previous bound (0 at
        // first) is kept.
        prevBandwidthMax = prevBandwidthMax.coerceAtLeast(maxBandwidth * EXTRA_UPPER_LIMIT / 100 + maxBandwidth)

        // Each label puts the processStats/processBandwidth value first and the
        // totalStats/totalBandwidth value second; last() throws on an empty stack.
        val bandwidth_p = formatRate(bandwidthTotalData.last())
        val bandwidth_t = formatRate(bandwidthProcessData.last())
        val net_p = formatBytes(statsTotalData.last())
        val net_t = formatBytes(statsProcessData.last())

        // Only the totalBandwidth series is plotted, though both bandwidth series set its scale.
        return listOf(
            ChartData(prevStatsMax, statsProcessData, Style(1), "Network: $net_p / $net_t"),
            ChartData(prevStatsMax, statsTotalData, Style(0)),
            ChartData(prevBandwidthMax, bandwidthProcessData, Style(3, false), "Bandwidth: $bandwidth_p / $bandwidth_t")
        )
    }

    override fun transform(stack: Stack<NetworkData>): List<ChartData> {
        return buildChartData(stack)
    }

    companion object {
        @Deprecated("Value set to number from lib core_deps in os")
        const val EXTRA_UPPER_LIMIT = 25f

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

        private fun formatRate(bytesPerSecond: Float): String {
            val KB = 1024.0
            val MB = KB * 1024.0
            val GB = MB * 1024.0

            // A unit is kept until its one-decimal value would read 1024.0
            return when {
                bytesPerSecond == Float.MIN_VALUE || bytesPerSecond < 0f -> "N/A"
                bytesPerSecond < 1024f -> "$bytesPerSecond Bps"
                bytesPerSecond <= 1048524f -> "%.1f KBps".format(bytesPerSecond / KB)
                bytesPerSecond <= 1073689408f -> "%.1f MBps".format(bytesPerSecond / MB)
                else -> "%.1f GBps".format(bytesPerSecond / GB)
            }
        }
    }

}
