package com.sky.core.player.sdk.debug.metrics

import android.net.TrafficStats
import android.os.Process

@Suppress("unused")
internal class NetworkDataSampler : MetricsSource<NetworkData> {
    private var initialTotalRxBytes: Long = 0
    private var initialTotalTxBytes: Long = 0
    private var initialUidRxBytes: Long = 0
    private var initialUidTxBytes: Long = 0
    private var lastTotalRxBytes: Long = 0
    private var lastTotalTxBytes: Long = 0
    private var lastUidRxBytes: Long = 0
    private var lastUidTxBytes: Long = 0
    /**
     * Zero means no sample has been taken yet; the first call sets it along with the initial
     * counters.
     */
    private var startTime: Long = 0
    private var sampleCount = 0

    override suspend fun sample(): NetworkData {
        // Increment sample count
        sampleCount++

        // Get current network statistics
        val currentTotalRxBytes = TrafficStats.getTotalRxBytes()
        val currentTotalTxBytes = TrafficStats.getTotalTxBytes()
        // The per-UID counters cover only this app's traffic, while the totals cover the whole
        // device.
        val currentUidRxBytes = TrafficStats.getUidRxBytes(Process.myUid())
        val currentUidTxBytes = TrafficStats.getUidTxBytes(Process.myUid())

        // Initialize the start time and initial values on the first call
        if (startTime == 0L) {
            startTime = System.nanoTime()
            initialTotalRxBytes = currentTotalRxBytes
            initialTotalTxBytes = currentTotalTxBytes
            initialUidRxBytes = currentUidRxBytes
            initialUidTxBytes = currentUidTxBytes
        }

        // Initialize last values if undefined (also on the first call)
        if (lastTotalRxBytes == 0L) lastTotalRxBytes = currentTotalRxBytes
        // A last value of 0 counts as unset, so that counter reports a delta of 0 on such a call
        // instead of its whole running total.
        if (lastTotalTxBytes == 0L) lastTotalTxBytes = currentTotalTxBytes
        if (lastUidRxBytes == 0L) lastUidRxBytes = currentUidRxBytes
        if (lastUidTxBytes == 0L) lastUidTxBytes = currentUidTxBytes

        // Calculate delta values
        val deltaTotalRxBytes = currentTotalRxBytes - lastTotalRxBytes
        val deltaTotalTxBytes = currentTotalTxBytes - lastTotalTxBytes
        val deltaUidRxBytes = currentUidRxBytes - lastUidRxBytes
        val deltaUidTxBytes = currentUidTxBytes - lastUidTxBytes

        // These deltas cover only the span since the previous call, so the first call gives 0 for
        // every field.
        val totalStats = NetworkStatsData(deltaTotalRxBytes, deltaTotalTxBytes)
        val processStats = NetworkStatsData(deltaUidRxBytes, deltaUidTxBytes)

        // Calculate the elapsed time since the first call (in whole seconds)
        val elapsedTimeSeconds = if (sampleCount > 0) (System.nanoTime() - startTime) / 1_000_000_000L else 0L

        // Build bandwidth data from the bytes transferred since the first call
        val deltaSampleSeconds = elapsedTimeSeconds
        // Cumulative bytes since the first call are paired with whole elapsed seconds. For
        // example, 5,000,000 bytes over 2.7 s is reported with 2 seconds because the division
        // truncates. The first call gives 0 bytes and 0 seconds.
        val totalBandwidth = NetworkBandwidth(
            currentTotalRxBytes - initialTotalRxBytes, currentTotalTxBytes - initialTotalTxBytes,
            deltaSampleSeconds,
        )
        val processBandwidth = NetworkBandwidth(
            currentUidRxBytes - initialUidRxBytes, currentUidTxBytes - initialUidTxBytes,
            deltaSampleSeconds,
        )


        // Update last values for the next call
        lastTotalRxBytes = currentTotalRxBytes
        lastTotalTxBytes = currentTotalTxBytes
        lastUidRxBytes = currentUidRxBytes
        lastUidTxBytes = currentUidTxBytes

        return NetworkData(totalStats, totalBandwidth, processStats, processBandwidth)
    }

    override val sourceName: String
        get() = "net"
}
