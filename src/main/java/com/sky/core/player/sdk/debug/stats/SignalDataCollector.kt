/*
 * Takes a snapshot of the active network's link bandwidth and a signal level from 0 to 4 for debug
 * stats. collect finds the active network and reads its capabilities. It converts the bandwidth
 * figures, then picks a Wi-Fi, cellular or Ethernet strategy by transport type. Ethernet has no
 * radio level, so its level is estimated from the round-trip time of a reachability probe. The
 * system services are fetched once, at construction.
 */
package com.sky.core.player.sdk.debug.stats

import android.annotation.SuppressLint
import android.annotation.TargetApi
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

@SuppressLint("MissingPermission")
internal class SignalDataCollector(context: Context) : DataCollector<SignalData> {

  companion object {
    const val TAG = "signal"

    // NOTE: '0' and '5' means no signal or out of max signal strength range
    const val SIGNAL_STRENGTH_NONE_OR_UNKNOWN = 0
    const val SIGNAL_STRENGTH_POOR = 1
    const val SIGNAL_STRENGTH_MODERATE = 2
    const val SIGNAL_STRENGTH_GOOD = 3
    const val SIGNAL_STRENGTH_EXCELLENT = 4
    const val MAX_SIGNAL_STRENGTH = 5
    const val TIMEOUT = 500L
    const val HOST = "clients3.google.com"

    // Response time thresholds in milliseconds, best first
    internal val ETHERNET_SIGNAL_MAPPING = intArrayOf(20, 50, 100, 200, 500)
  }

  private val connectivityManager = context
    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  private val wifiManager = context.applicationContext
    .getSystemService(Context.WIFI_SERVICE) as WifiManager
  private val telephonyManager = context
    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

  @TargetApi(23)
  private fun activeNetwork(): Network? {
    // activeNetwork exists only from API 23, so older devices use the first network whose info
    // reports CONNECTED.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      connectivityManager.activeNetwork
    } else {
      connectivityManager.allNetworks.find {
        connectivityManager.getNetworkInfo(it)?.state == NetworkInfo.State.CONNECTED
      }
    }
  }

  private fun getSignalStrength(capabilities: NetworkCapabilities): Int {
    try {
      return when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
          getSignalStrengthWiFi()

        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
          getSignalStrengthMobile()

        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ->
          getSignalStrengthEthernet()

        else -> SIGNAL_STRENGTH_NONE_OR_UNKNOWN
      }
    } catch (e: SecurityException) {
      // A permission failure in any strategy becomes the unknown level, so collect still returns
      // data.
      return SIGNAL_STRENGTH_NONE_OR_UNKNOWN
    }
  }

  private fun getSignalStrengthWiFi(): Int {
    val rssi = wifiManager.connectionInfo.rssi
    // With five levels, the RSSI is mapped into 0 to 4.
    return WifiManager.calculateSignalLevel(rssi, MAX_SIGNAL_STRENGTH)
  }

  @TargetApi(Build.VERSION_CODES.P)
  private fun getSignalStrengthMobile(): Int {
    // TelephonyManager.signalStrength needs API 28, so older devices always report 0.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      telephonyManager.signalStrength?.level ?: SIGNAL_STRENGTH_NONE_OR_UNKNOWN
    } else {
      SIGNAL_STRENGTH_NONE_OR_UNKNOWN
    }
  }

  private fun getSignalStrengthEthernet(): Int {
    // isReachable blocks for up to TIMEOUT ms. An unreachable host and an IOException both count
    // as a full 500 ms response.
    val responseTime = try {
      val start = System.currentTimeMillis()
      InetAddress.getByName(HOST).isReachable(TIMEOUT.toInt())
        .takeIf { it }
        ?.let { System.currentTimeMillis() - start }
        ?: TIMEOUT
    } catch (exception: IOException) {
      TIMEOUT
    }

    // Returns at the first threshold the time fits under. For example, 35 ms fails 20 but fits 50
    // at index 1, giving 5 - 1 - 1 = 3, while 500 ms gives 0.
    ETHERNET_SIGNAL_MAPPING.forEachIndexed { percentage, value ->
      if (responseTime <= value) return (MAX_SIGNAL_STRENGTH - percentage - 1)
    }

    // Reached only when the measured time is over 500 ms.
    return SIGNAL_STRENGTH_NONE_OR_UNKNOWN
  }

  override suspend fun collect(): SignalData {
    // With no active network or no capabilities, the result is all zeros.
    return activeNetwork()
      ?.let { connectivityManager.getNetworkCapabilities(it) }
      ?.let { capabilities ->
        // kbps to bps
        val downstream = capabilities.linkDownstreamBandwidthKbps.toLong() * 1024
        // The value is widened to Long before multiplying, so large Kbps values cannot overflow
        // Int.
        val upstream = capabilities.linkUpstreamBandwidthKbps.toLong() * 1024
        val signalStrength = getSignalStrength(capabilities)
        SignalData(downstream, upstream, signalStrength)
      } ?: SignalData(0L, 0L, 0)
  }

  override fun tag(): String = TAG
}
