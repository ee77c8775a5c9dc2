/*
 * Samples Android TrafficStats byte counters for the whole device and for this app's UID on each
 * collect() call. The first call fixes a start time and baseline counters. Each call then reports
 * bytes moved since the previous call and since that baseline, plus elapsed whole seconds. It then
 * keeps the current readings for the next call.
 */
package com.sky.core.player.sdk.debug.stats

import android.net.TrafficStats
import android.os.Process
import androidx.annotation.VisibleForTesting

/**
 * A [DataCollector] for [NetworkData].
 */
internal class NetworkDataCollector : DataCollector<NetworkData> {

    /**
     * Monotonic nanoTime of the first collect(); zero means no sample has been taken yet.
     */
    @VisibleForTesting
    internal var startTime: Long = 0
    private var samples = 0

    /**
     * Readings from the first sample, the baseline for the cumulative NetworkBandwidth values.
     */
    private var firstTotalRx = 0L
    private var firstTotalTx = 0L
    private var firstProcessRx = 0L
    private var firstProcessTx = 0L

    /**
     * Readings from the last collect(), subtracted to get per-call NetworkStatsData deltas.
     */
    private var prevTotalRx = 0L
    private var prevTotalTx = 0L
    private var prevProcessRx = 0L
    private var prevProcessTx = 0L

    override fun tag() = TAG

    override suspend fun collect(): NetworkData {
        samples++
        val totalRxBytes = totalRx()
        val totalTxBytes = totalTx()
        val processRxBytes = processRx()
        val processTxBytes = processTx()
        if (startTime == 0L) {
            startTime = System.nanoTime()
            firstTotalRx = totalRxBytes
            firstTotalTx = totalTxBytes
            firstProcessRx = processRxBytes
            firstProcessTx = processTxBytes
        }

        // A zero previous reading is seeded with the current one, so the first call reports deltas
        // of 0 rather than the whole counter.
        if (prevTotalRx == 0L) prevTotalRx = totalRxBytes
        if (prevTotalTx == 0L) prevTotalTx = totalTxBytes
        if (prevProcessRx == 0L) prevProcessRx = processRxBytes
        if (prevProcessTx == 0L) prevProcessTx = processTxBytes

        // One time delta is shared by both bandwidth values
        val timeDelta = timeDeltaNS()
        return NetworkData(
            totalStats = NetworkStatsData(
                receivedInBytes = totalRxBytes - prevTotalRx,
                sentInBytes = totalTxBytes - prevTotalTx,
            ),
            totalBandwidth = NetworkBandwidth(
                rxBps = totalRxBytes - firstTotalRx,
                txBps = totalTxBytes - firstTotalTx,
                time = timeDelta,
            ),
            processStats = NetworkStatsData(
                receivedInBytes = processRxBytes - prevProcessRx,
                sentInBytes = processTxBytes - prevProcessTx,
            ),
            processBandwidth = NetworkBandwidth(
                rxBps = processRxBytes - firstProcessRx,
                txBps = processTxBytes - firstProcessTx,
                time = timeDelta,
            )
        ).also {
            // Updated only after the result is built, so the deltas above use the prior readings.
            prevTotalRx = totalRxBytes
            prevTotalTx = totalTxBytes
            prevProcessRx = processRxBytes
            prevProcessTx = processTxBytes
        }
    }

    private fun totalRx() = TrafficStats.getTotalRxBytes()

    private fun totalTx() = TrafficStats.getTotalTxBytes()

    /**
     * Process.myUid() limits these to traffic attributed to this app's UID.
     */
    private fun processRx() = TrafficStats.getUidRxBytes(Process.myUid())

    private fun processTx() = TrafficStats.getUidTxBytes(Process.myUid())

    /**
     * Integer seconds since startTime, truncated: 2.7 s elapsed gives 2, and the first call gives
     * 0.
     */
    private fun timeDeltaNS() = if (samples > 0) (System.nanoTime() - startTime) / 1e9.toLong() else 0L

    companion object {
        private const val TAG = "net"

        private const val MIN_BANDWIDTH_SAMPLES = 0
    }
}
