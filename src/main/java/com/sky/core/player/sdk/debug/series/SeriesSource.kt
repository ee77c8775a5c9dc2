package com.sky.core.player.sdk.debug.series

import com.sky.core.player.sdk.debug.chart.ChartData
import com.sky.core.player.sdk.debug.metrics.MetricsData
import java.util.Stack

/**
 * Strategy interface that converts a [Stack] of raw [MetricsData] samples
 * into one or more [ChartData].
 *
 * @param T Concrete [MetricsData] subtype this provider understands.
 */
interface SeriesSource<T : MetricsData> {
    /**
     * Builds one or more [ChartData] entries from the accumulated [samples].
     *
     * @param samples Stack of [T] samples.
     * @return List of [ChartData] built from the samples.
     */
    fun buildSeries(samples: Stack<T>): List<ChartData>
}
