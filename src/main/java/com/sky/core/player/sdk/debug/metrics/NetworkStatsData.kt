/*
 * Holds received and sent byte counts; totalBytes sums both directions.
 */
package com.sky.core.player.sdk.debug.metrics

data class NetworkStatsData(
    val receivedInBytes: Long,
    val sentInBytes: Long,
) : MetricsData() {
    val totalBytes: Long
        get() = receivedInBytes + sentInBytes
}
