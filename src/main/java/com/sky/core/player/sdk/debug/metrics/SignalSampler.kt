/*
 * Samples the current network's link bandwidth and a signal level from 0 to 4 on demand. sample()
 * first finds the active network, or the first connected one, and reads its capabilities to get
 * the up and down estimates. It then picks a level source by transport: Wi-Fi RSSI, cellular
 * signal strength, or ping latency for Ethernet. If there is no network or no capabilities, the
 * result is an all-zero SignalData. The three system managers are fetched once at construction and
 * reused for every sample.
 */
package com.sky.core.player.sdk.debug.metrics

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import java.io.IOException
import java.net.InetAddress

@Suppress("unused")
internal class SignalSampler(context: Context) : MetricsSource<SignalData> {
    /**
     * The Wi-Fi manager comes from the application context and the other two from the context
     * passed in.
     */
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val wifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val telephonyManager =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    override suspend fun sample(): SignalData {
        val network = findConnectedNetwork()
        // When there is no network here, or no capabilities below, the sample is all zeros instead
        // of an error.
        if (network == null) return SignalData(0, 0, 0)

        val capabilities = connectivityManager.getNetworkCapabilities(network)
        if (capabilities == null) return SignalData(0, 0, 0)

        // The link estimates are in kilobits per second and are scaled by 1024, so 10,000 Kbps
        // reports as 10,240,000.
        val downstreamBps = capabilities.linkDownstreamBandwidthKbps * 1024L
        val upstreamBps = capabilities.linkUpstreamBandwidthKbps * 1024L
        val signalLevel = readSignalLevel(capabilities)

        return SignalData(downstreamBps, upstreamBps, signalLevel)
    }

    private fun findConnectedNetwork(): Network? {
        // From API 23 the system's active network is used; older versions use the first CONNECTED
        // network in allNetworks, or null if there is none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return connectivityManager.activeNetwork
        }

        val allNetworks = connectivityManager.allNetworks
        for (network in allNetworks) {
            val networkInfo = connectivityManager.getNetworkInfo(network)
            if (networkInfo?.state == NetworkInfo.State.CONNECTED) {
                return network
            }
        }

        return null
    }

    private fun readSignalLevel(capabilities: NetworkCapabilities): Int {
        return try {
            when {
                // Transports are checked in this order, so a network that reports both Wi-Fi and
                // cellular uses the Wi-Fi reading.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> getWifiSignalLevel()
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> getCellularSignalLevel()
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> getPingSignalLevel()
                else -> 0
            }
        } catch (ignored: SecurityException) {
            // A SecurityException from any level reader sets only the level to 0; the bandwidth
            // values are still returned.
            0
        }
    }

    private fun getWifiSignalLevel(): Int {
        val wifiInfo = wifiManager.connectionInfo
        // Buckets the RSSI into 5 levels, giving 0 to 4.
        return WifiManager.calculateSignalLevel(wifiInfo.rssi, 5)
    }

    private fun getCellularSignalLevel(): Int {
        // Signal strength is read only on API 28 and up; older versions and a null reading both
        // give 0.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            telephonyManager.signalStrength?.level ?: 0
        } else {
            0
        }
    }

    private fun getPingSignalLevel(): Int {
        // An unreachable host or a failed ping counts as the slowest latency
        var latency = PING_TIMEOUT_MS
        // Times a reachability check against a fixed host, which blocks the calling thread for up
        // to the timeout.
        try {
            val start = System.currentTimeMillis()
            val reachable = InetAddress.getByName("clients3.google.com")
                .isReachable(PING_TIMEOUT_MS.toInt())
            if (reachable) {
                latency = System.currentTimeMillis() - start
            }
        } catch (e: IOException) {
        }

        // The level comes from the first threshold the latency does not exceed: 35 ms passes 50 at
        // index 1, which gives 5 - 1 - 1 = 3. A failed ping stays at 500 and gives 0, and anything
        // above 500 also ends at 0.
        for ((i, threshold) in LATENCY_THRESHOLDS_MS.withIndex()) {
            if (latency <= threshold) return 5 - i - 1
        }
        return 0
    }

    override val sourceName: String
        get() = "signal"

    companion object {
        /**
         * Serves both as the reachability timeout and as the latency assigned to a failed ping.
         */
        private const val PING_TIMEOUT_MS = 500L

        /**
         * The maximum acceptable latency for each signal strength level (in milliseconds).
         */
        private val LATENCY_THRESHOLDS_MS = intArrayOf(20, 50, 100, 200, PING_TIMEOUT_MS.toInt())
    }
}
