/*
 * Tracks whether the device has a connected network and tells observers when that changes. The
 * monitor registers itself as a network callback when it is built, so monitoring starts as soon as
 * the object exists. onAvailable and onLost both rebuild state from the active network and then
 * notify observers.
 */
package com.bratevel.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import co.early.fore.core.observer.Observable
import co.early.fore.core.observer.Observer
import co.early.fore.kt.core.observer.ObservableImp
import timber.log.Timber

class NetworkConnectionMonitor (networkRequestBuilder: NetworkRequest.Builder,
                      private val connectivityManager: ConnectivityManager): ConnectivityManager.NetworkCallback(), Observable {

    private val observable = ObservableImp()

    var state = NetworkConnectionState()
        private set

    init {
        connectivityManager.registerNetworkCallback(networkRequestBuilder.build(), this)
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)

        Timber.d("Network Available")

        updateState()
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        Timber.d("Connection lost")

        updateState()
    }

    private fun updateState() {
        // Checks the active network, not the network that was passed in; with no active network
        // the state is false.
        state = NetworkConnectionState(connectivityManager.activeNetworkInfo?.isConnected ?: false)
        notifyObservers()
    }

    override fun addObserver(observer: Observer) {
        observable.addObserver(observer)
    }

    fun notifyObservers() {
        observable.notifyObservers()
    }

    override fun removeObserver(observer: Observer) {
        observable.removeObserver(observer)
    }

}
