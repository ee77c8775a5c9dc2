/*
 * Collects bandwidth and latency samples, keeps the newest in bounded synchronized lists, feeds
 * each into a rolling average and publishes that average through a state flow. Construction
 * registers a default-network callback; whenever a network becomes available or is lost, the
 * samples and averages are cleared and both published values go back to null. Samples with
 * non-positive values are dropped before any state changes.
 */
package com.sky.core.player.sdk.networkStats

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import averages.RollingAverage
import com.sky.core.player.sdk.di.NetworkMetrics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.t0_2
import java.util.Collections

/**
 * A collection of network performance metrics, including latency and bandwidth measurements.
 * Internal class that manages network statistics collection
 * and provides rolling averages for bandwidths and latency samples
 */
internal class NetworkStats(
    private val context: Context,
    private val connectivityManager: ConnectivityManager
) : NetworkMetrics {
    data class BandwidthSample(
        val bytesTransferred: Long,
        val elapsedMs: Long
    ) {
        /**
         * Converts bytes to bits and milliseconds to seconds with integer division, so 125000
         * bytes in 500 ms gives 2000000.
         */
        val bitsPerSecond: Long
            get() = (bytesTransferred * 8 * 1000) / elapsedMs
    }

    private val latencySamples = Collections.synchronizedList(mutableListOf<Long>())
    private val bandwidthSamples = Collections.synchronizedList(mutableListOf<BandwidthSample>())

    private val latencyAverage = RollingAverage(2, 5)
    private val bandwidthAverage = RollingAverage(10, 10)

    private val latencyFlow = MutableStateFlow<Long?>(null)
    private val bandwidthFlow = MutableStateFlow<Long?>(null)

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            reset()
        }

        override fun onLost(network: Network) {
            reset()
        }
    }

    override val latency: t0_2<Long?> = latencyFlow
    override val bandwidth: t0_2<Long?> = bandwidthFlow

    init {
        registerNetworkCallback()
    }

    private fun registerNetworkCallback() {
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    fun addBandwidthSample(sample: BandwidthSample) {
        // This guard keeps elapsedMs nonzero for the division in bitsPerSecond.
        if (sample.bytesTransferred <= 0 || sample.elapsedMs <= 0) return

        // Drops the oldest sample so the list holds at most 10.
        if (bandwidthSamples.size == 10) {
            bandwidthSamples.removeAt(0)
        }
        bandwidthSamples.add(sample)

        bandwidthAverage.add(sample.bitsPerSecond)
        // The flow is written only when the average is non-null; otherwise it keeps its previous
        // value.
        bandwidthAverage.average()?.toLong()?.let { bandwidthFlow.value = it }
    }

    fun addLatencySample(latencyInMs: Long) {
        if (latencyInMs <= 0L) return

        if (latencySamples.size == 5) {
            latencySamples.removeAt(0)
        }
        latencySamples.add(latencyInMs)

        latencyAverage.add(latencyInMs)
        latencyAverage.average()?.toLong()?.let { latencyFlow.value = it }
    }

    fun getBandwidthSamples(): List<BandwidthSample> {
        // Returns the live synchronized list rather than a copy, so later samples and resets show
        // through it.
        return bandwidthSamples
    }

    fun getLatencySamples(): List<Long> {
        return latencySamples
    }

    fun reset() {
        latencySamples.clear()
        latencyAverage.reset()
        latencyFlow.value = null

        bandwidthSamples.clear()
        bandwidthAverage.reset()
        bandwidthFlow.value = null
    }

    private companion object
}
