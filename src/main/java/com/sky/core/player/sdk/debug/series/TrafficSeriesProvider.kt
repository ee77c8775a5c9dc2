/*
 * Reports only the most recent sample: downstream and upstream traffic and signal strength, each
 * as a one-value series with its own legend. The signal strength also picks the style level of the
 * third series.
 */
package com.sky.core.player.sdk.debug.series

import com.sky.core.player.sdk.debug.chart.ChartData
import com.sky.core.player.sdk.debug.chart.ChartStyle
import com.sky.core.player.sdk.debug.metrics.SignalData
import java.util.Stack

class TrafficSeriesProvider : SeriesSource<SignalData> {

    private val labels = TrafficLabels

    override fun buildSeries(samples: Stack<SignalData>): List<ChartData> {
        // last() is the top of the stack and throws when it is empty; a null sample reads as 0.
        val downstreamBps   = samples.map { it?.downstreamBps ?: 0L }.last()
        val upstreamBps     = samples.map { it?.upstreamBps   ?: 0L }.last()
        val signalStrength  = samples.map { it?.signalStrength?.toFloat() ?: -1f }.last()
        // toInt truncates, so a missing strength of -1 becomes -1 and falls to the else branches.
        val signalBars      = labels.barsFor(signalStrength.toInt())

        return listOf(
            ChartData(
                max = 0f,
                samples = floatArrayOf(downstreamBps.toFloat()),
                legend = "▼ ${labels.describeTraffic(downstreamBps)}",
            ),
            ChartData(
                max = 0f,
                samples = floatArrayOf(upstreamBps.toFloat()),
                legend = "▲ ${labels.describeTraffic(upstreamBps)}",
            ),
            ChartData(
                max = 0f,
                samples = floatArrayOf(signalStrength),
                style = ChartStyle(signalBars),
                legend = labels.describeSignal(signalStrength.toInt()),
            )
        )
    }

    private object TrafficLabels {
        // Units switch at 1023.95 of the smaller unit.
        fun describeTraffic(bps: Long): String = when {
            bps == Long.MIN_VALUE || bps < 0 -> "N/A"
            bps < 1024L             -> "$bps Bps"
            // Rounds to whole units, for example 1500 Bps prints as 1 KBps.
            bps <= 1048524L         -> "%.0f KBps".format(bps.toDouble() / 1024)
            else                    -> "%.0f MBps".format(bps.toDouble() / (1024 * 1024))
        }

        /**
         * Strength 1 gives level 5 and 2 gives level 4; 3 or more and anything below 1 give 0.
         */
        fun barsFor(signal: Int): Int = when {
            signal >= 3 -> 0
            signal >= 2 -> 4
            signal >= 1 -> 5
            else        -> 0
        }

        /**
         * Strength -1 from a null sample reads as No signal.
         */
        fun describeSignal(signal: Int): String = when {
            signal >= 4 -> "Excellent"
            signal >= 3 -> "Good"
            signal >= 2 -> "Moderate"
            signal >= 1 -> "Poor"
            else        -> "No signal"
        }
    }
}
