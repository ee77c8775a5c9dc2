/*
 * Groups one network sample: device-wide and own-process byte counts, each with bandwidth figures.
 */
package com.sky.core.player.sdk.debug.metrics

data class NetworkData(
    val totalStats: NetworkStatsData,
    val totalBandwidth: NetworkBandwidth,
    val processStats: NetworkStatsData,
    val processBandwidth: NetworkBandwidth,
) : MetricsData()
