/*
 * Turns a stack of signal samples into three single-point chart entries: downstream throughput,
 * upstream throughput and signal strength, each taken from the newest sample only. The companion
 * helpers format throughput as text and map the integer part of the strength to a label and a
 * style value.
 */
package com.sky.core.player.sdk.debug.transform

import com.sky.core.player.sdk.debug.chart.ChartData
import com.sky.core.player.sdk.debug.chart.Style
import com.sky.core.player.sdk.debug.stats.SignalData

class SignalDataTransformer : DataTransformer<SignalData> {
    override fun transform(stack: java.util.Stack<SignalData>): List<ChartData> {
        // Transform to bps, then find latest value
        val dl = stack.map { it?.downstreamBps ?: 0L }.last()
        val ul = stack.map { it?.upstreamBps ?: 0L }.last()
        // A null sample falls back to Float.MIN_VALUE, which truncates to 0 and so shows "No
        // signal".
        val sig = stack.map {it?.signalStrength ?: Float.MIN_VALUE}.last()
        return listOf(
            ChartData(0f, floatArrayOf(dl.toFloat()), label = "▼ ${formatBps(dl)}"),
            ChartData(0f, floatArrayOf(ul.toFloat()), label = "▲ ${formatBps(ul)}"),
            ChartData(
                0f,
                floatArrayOf(sig),
                Style(getSignalBars(sig.toInt())),
                label = getSignalQuality(sig.toInt())
            )
        )
    }

companion object {
    /**
     * Formats a throughput value into a human-readable string
     */
    private fun formatBps(bps: Long): String {
        return when {
            bps == Long.MIN_VALUE || bps < 0 -> "N/A" // Invalid value
            bps < 1024 -> "$bps Bps"
            // Example: 2048 gives "2 KBps", while 3145728 falls through to "3 MBps".
            bps <= 1048524 -> "%.0f KBps".format(bps.toDouble() / 1024)
            else -> "%.0f MBps".format(bps.toDouble() / (1024 * 1024))
        }
    }

    /**
     * Gets signal quality as text description
     */
    private fun getSignalQuality(signalStrength: Int): String {
        return when {
            // Example: a strength of 3.9 is truncated to 3 before it reaches here, so it reads
            // "Good".
            signalStrength >= 4 -> "Excellent"
            signalStrength >= 3 -> "Good"
            signalStrength >= 2 -> "Moderate"
            signalStrength >= 1 -> "Poor"
            else -> "No signal"
        }
    }

    /**
     * Maps signal strength to the style value used to draw it
     */
    private fun getSignalBars(signalStrength: Int): Int {
        return when {
            // Levels 3 and above share style 0 with levels below 1.
            signalStrength >= 3 -> 0
            signalStrength >= 2 -> 4
            signalStrength >= 1 -> 5
            else -> 0
        }
    }

}
}
