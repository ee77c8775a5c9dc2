/*
 * Watches connectivity broadcasts and reports the current connection kind to a single listener.
 * Callers first use setup, or setupWithManager to supply their own ConnectivityManager. They then
 * call start to register this object as a receiver for the connectivity-change action, and stop to
 * unregister it. On each matching broadcast, onReceive reads the active network through
 * currentConnectionType and passes the result to the listener.
 */
package com.selnelix.corecomponents.util.networkmonitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

class NetworkMonitorPresenterImpl : BroadcastReceiver(), NetworkMonitorPresenter {

    companion object {
        private val TAG: String = NetworkMonitorPresenterImpl::class.java.simpleName
    }

    private lateinit var listener: NetworkMonitorPresenter.ConnectionTypeListener
    private lateinit var context: Context
    private lateinit var connectivityManager: ConnectivityManager
    /**
     * Set by start and cleared by stop, so calling stop without a prior start throws
     * IllegalStateException.
     */
    private var registered: Boolean = false
    private val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")

    override fun setup(listener: NetworkMonitorPresenter.ConnectionTypeListener, context: Context) {
        setupWithManager(listener, context, context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
    }

    /**
     * Only stores the three values; nothing is registered until start is called.
     */
    fun setupWithManager(listener: NetworkMonitorPresenter.ConnectionTypeListener, context: Context, connectivityManager: ConnectivityManager) {
        this.listener = listener
        this.context = context
        this.connectivityManager = connectivityManager
    }

    override fun start() {
        check(context != null) { "Must call setup first" }
        context.registerReceiver(this, intentFilter)
        registered = true
    }

    override fun stop() {
        if (!registered) {
            throw IllegalStateException("Must call start first")
        }
        context.unregisterReceiver(this)
        registered = false
    }

    fun currentConnectionType(): ConnectionType {
        if (connectivityManager == null) {
            throw IllegalStateException("Must call setup first")
        }
        val activeNetwork = connectivityManager.activeNetworkInfo
        return when {
            // A connecting network counts as connected. Mobile maps to MOBILE_DATA, Wi-Fi to WIFI
            // and any other type to OTHER_CONNECTION. No active network, or one that is neither
            // connected nor connecting, gives DISCONNECTED.
            activeNetwork != null && activeNetwork.isConnectedOrConnecting -> when (activeNetwork.type) {
                ConnectivityManager.TYPE_MOBILE -> ConnectionType.MOBILE_DATA
                ConnectivityManager.TYPE_WIFI -> ConnectionType.WIFI
                else -> ConnectionType.OTHER_CONNECTION
            }
            else -> ConnectionType.DISCONNECTED
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        when (intent.action) {
            "android.net.conn.CONNECTIVITY_CHANGE" -> {
                // The type is read fresh from the manager on each broadcast rather than from the
                // intent, so the value passed on is never null.
                val connectionType = currentConnectionType()
                if (listener != null) {
                    listener.onConnectionTypeChanged(connectionType)
                } else {
                    timber.log.Timber.d(TAG, "Connection type updated, now $connectionType. No listeners registered")
                }
            }
        }
    }
}
