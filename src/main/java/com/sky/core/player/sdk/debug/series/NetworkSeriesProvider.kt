/*
 * Builds two byte-count series and one bandwidth series. Each scale is the window maximum plus
 * 25%, held as a peak across calls so it only grows. Missing byte counts become 0, while missing
 * bandwidth becomes -1, so only bandwidth can show N/A. The two legends report process and total
 * values as the maximum of each in the window.
 */
package com.sky.core.player.sdk.debug.series

import com.sky.core.player.sdk.debug.chart.ChartData
import com.sky.core.player.sdk.debug.chart.ChartStyle
import com.sky.core.player.sdk.debug.metrics.NetworkData
import java.util.Stack

class NetworkSeriesProvider : SeriesSource<NetworkData> {

    private var peakNetwork  = 0f
    private var peakBandwidth = 0f
    private val labels = NetworkLabels

    override fun buildSeries(samples: Stack<NetworkData>): List<ChartData> {
        // Null samples count as 0 bytes here, so describeBytes never receives -1 from this path.
        val totalBytes   = samples.map { it?.totalStats?.totalBytes?.toFloat() ?: 0f }.toFloatArray()
        val processBytes = samples.map { it?.processStats?.totalBytes?.toFloat() ?: 0f }.toFloatArray()

        // A window maximum of 8000 bytes raises the peak to 10000.
        peakNetwork = peakNetwork.coerceAtLeast(
            (totalBytes.maxOrNull() ?: 0f).coerceAtLeast(processBytes.maxOrNull() ?: 0f)
                .let { it + it * 25f / 100f }
        )

        // When every sample is null both arrays are all -1, and coerceAtLeast keeps the earlier
        // peak.
        val totalBps   = samples.map { it?.totalBandwidth?.totalBps?.toFloat() ?: -1f }.toFloatArray()
        val processBps = samples.map { it?.processBandwidth?.totalBps?.toFloat() ?: -1f }.toFloatArray()

        peakBandwidth = peakBandwidth.coerceAtLeast(
            (totalBps.maxOrNull() ?: 0f).coerceAtLeast(processBps.maxOrNull() ?: 0f)
                .let { it + 25f * it / 100f }
        )

        // max() throws on an empty array, so at least one sample is required.
        val processNetwork = labels.describeBytes(processBytes.max())
        val totalNetwork   = labels.describeBytes(totalBytes.max())
        val processBandwidth = labels.describeRate(processBps.max())
        val totalBandwidth   = labels.describeRate(totalBps.max())

        return listOf(
            ChartData(peakNetwork, totalBytes, ChartStyle(1), "Network: $processNetwork / $totalNetwork"),
            ChartData(peakNetwork, processBytes, ChartStyle(0)),
            ChartData(peakBandwidth, totalBps, ChartStyle(3, false), "Bandwidth: $processBandwidth / $totalBandwidth"),
        )
    }

    private object NetworkLabels {
        // Units switch at 1023.95 of the smaller unit.
        fun describeBytes(bytes: Float): String = when {
            bytes == Float.MIN_VALUE || bytes < 0 -> "N/A"
            bytes < Kb  -> "$bytes B"
            // For example 2048 bytes prints as 2.0 KB.
            bytes <= 1048524L -> "%.1f KB".format(bytes.toDouble() / Kb)
            bytes <= 1073689395L -> "%.1f MB".format(bytes.toDouble() / (Kb * Kb))
            else        -> "%.1f GB".format(bytes.toDouble() / (Kb * Kb * Kb))
        }

        fun describeRate(bps: Float): String = when {
            bps == Float.MIN_VALUE || bps < 0 -> "N/A"
            // Prints the raw float, for example 512.0 Bps.
            bps < Kb        -> "$bps Bps"
            bps <= 1048524L              -> "%.1f KBps".format(bps.toDouble() / Kb)
            bps <= 1073689395L           -> "%.1f MBps".format(bps.toDouble() / (Kb * Kb))
            else            -> "%.1f GBps".format(bps.toDouble() / (Kb * Kb * Kb))
        }

        private val Kb get() = 1024L
    }
}
