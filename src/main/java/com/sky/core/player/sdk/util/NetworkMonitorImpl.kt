/*
 * Tracks the transport type (cellular, Bluetooth, Ethernet or Wi-Fi) of the device's active
 * network and pushes changes to registered listeners. On API 24 and above it registers a
 * ConnectivityManager network callback, and below that a connectivity-change broadcast receiver.
 * Both lead into one synchronized method that re-resolves the type and notifies only when it
 * differs from the cached value. The system hook is created on the first register and removed when
 * the last listener unregisters. The cached value is volatile, so activeNetworkTransportType reads
 * it without the lock.
 */
package com.sky.core.player.sdk.util

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build
import com.sky.core.player.sdk.util.NetworkMonitor.TransportTypeListener

class NetworkMonitorImpl(private val context: Context) : NetworkMonitor {

private val tag: String = "NetworkMonitorImpl"

private val connectivityManager: ConnectivityManager =
    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

private val networkMonitorListeners = mutableListOf<TransportTypeListener>()
private var networkCallback: NetworkCallback? = null
private var networkListener: NetworkChangeReceiver? = null

@Volatile
private var lastKnownActiveNetworkTransportType: Int? = resolveNetworkTransportType()

override val activeNetworkTransportType: Int?
    get() = lastKnownActiveNetworkTransportType

@Synchronized
override fun register(listener: TransportTypeListener) {
    // A listener added twice is stored twice and notified twice, and each unregister call removes
    // one copy.
    networkMonitorListeners.add(listener)
    // The new listener receives the cached value at once, even when it is null, instead of waiting
    // for the next change.
    listener.onTransportTypeChanged(lastKnownActiveNetworkTransportType)
    // On later calls this only adds the listener, because the register helpers skip setup when
    // their hook already exists.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        registerNetworkCallback()
    } else {
        registerNetworkListener()
    }
}

@Synchronized
override fun unregister(listener: TransportTypeListener) {
    networkMonitorListeners.remove(listener)
    // The system hook stays active while any listener remains.
    if (networkMonitorListeners.isNotEmpty()) return
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        unregisterNetworkCallback()
    } else {
        unregisterNetworkListener()
    }
}

class NetworkChangeReceiver(private val networkMonitor: NetworkMonitorImpl) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        networkMonitor.resolveAndNotifyNetworkTransportTypeChangedIfNeeded()
    }
}

@TargetApi(Build.VERSION_CODES.M)
private fun activeNetwork(): Network? {
    // Below API 23 there is no activeNetwork, so the first network in allNetworks that reports
    // CONNECTED is used instead.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        connectivityManager.activeNetwork
    } else {
        connectivityManager.allNetworks.find {
            connectivityManager.getNetworkInfo(it)?.state == NetworkInfo.State.CONNECTED
        }
    }
}

@TargetApi(Build.VERSION_CODES.M)
private fun activeNetworkCapabilities(): NetworkCapabilities? {
    return activeNetwork()?.let { connectivityManager.getNetworkCapabilities(it) }
}

private fun resolveNetworkTransportType(): Int? {
    val capabilities = activeNetworkCapabilities()
    // The order of the checks sets priority, so a network reporting both cellular and Wi-Fi
    // resolves to cellular.
    return when {
        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> NetworkCapabilities.TRANSPORT_CELLULAR
        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) == true -> NetworkCapabilities.TRANSPORT_BLUETOOTH
        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> NetworkCapabilities.TRANSPORT_ETHERNET
        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> NetworkCapabilities.TRANSPORT_WIFI
        else -> null
    }
}

/**
 * Shares the lock with register and unregister, so the listener list is not changed mid-iteration
 * and the cache update happens together with its notifications.
 */
@Synchronized
private fun resolveAndNotifyNetworkTransportTypeChangedIfNeeded() {
    val currentTransportType = resolveNetworkTransportType()
    // Repeated callbacks that still resolve to the cached type, for example Wi-Fi then Wi-Fi,
    // notify nobody.
    if (currentTransportType != lastKnownActiveNetworkTransportType) {
        lastKnownActiveNetworkTransportType = currentTransportType
        networkMonitorListeners.forEach {
            it.onTransportTypeChanged(currentTransportType)
        }
    }
}

@TargetApi(Build.VERSION_CODES.N)
private fun registerNetworkCallback() {
    if (networkCallback == null) {
        // The request covers the same four transports that resolveNetworkTransportType recognises;
        // each callback ignores its network argument and re-queries the active network.
        val networkRequest = NetworkRequest.Builder().apply {
            addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
            addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        }.build()

        networkCallback = object : NetworkCallback() {
            override fun onAvailable(network: Network) {
                resolveAndNotifyNetworkTransportTypeChangedIfNeeded()
            }

            override fun onLost(network: Network) {
                resolveAndNotifyNetworkTransportTypeChangedIfNeeded()
            }

            override fun onUnavailable() {
                resolveAndNotifyNetworkTransportTypeChangedIfNeeded()
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                // A capability change may change the active transport type
                resolveAndNotifyNetworkTransportTypeChangedIfNeeded()
            }
        }

        connectivityManager.registerNetworkCallback(networkRequest, networkCallback!!)
    }
}

private fun registerNetworkListener() {
    if (networkListener == null) {
        networkListener = NetworkChangeReceiver(this)
        val filters = IntentFilter().apply {
            addAction("android.net.conn.CONNECTIVITY_CHANGE")
        }
        context.registerReceiver(networkListener, filters)
    }
}

@TargetApi(Build.VERSION_CODES.N)
private fun unregisterNetworkCallback() {
    try {
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
    } catch (exception: IllegalArgumentException) {
        // The callback was not registered
    } finally {
        // Cleared even when unregistering throws, so a later register creates a fresh callback.
        networkCallback = null
    }
}

private fun unregisterNetworkListener() {
    try {
        networkListener?.let { context.unregisterReceiver(it) }
    } catch (exception: IllegalArgumentException) {
        // The receiver was not registered
    } finally {
        networkListener = null
    }
}
}
