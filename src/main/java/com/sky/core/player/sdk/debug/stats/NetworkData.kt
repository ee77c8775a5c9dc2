package com.sky.core.player.sdk.debug.stats

/**
 * Each scope carries both its raw stats and a bandwidth value.
 */
internal data class NetworkData(
    // Total Device Stats & BandWidth
    val totalStats: NetworkStatsData,
    val totalBandwidth: NetworkBandwidth,
    // Process Stats & BandWidth
    val processStats: NetworkStatsData,
    val processBandwidth: NetworkBandwidth,
) : Data()
