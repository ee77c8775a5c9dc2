/*
 * Checks that NetworkConnectionMonitor follows connectivity through the callbacks it registers
 * with the ConnectivityManager, and tells its observers on each change. Robolectric's shadow
 * connectivity manager supplies the active network info. It also lets the test call the registered
 * callbacks directly, first losing the network and then bringing it back.
 */
package com.bratevel.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.net.NetworkRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkConnectionMonitorTest {

    @Test
    fun followsTheActiveNetworkAndTellsItsObservers() {
        val connectivityManager = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Building the monitor is expected to register its callbacks; the test later finds them
        // through the shadow's networkCallbacks.
        val monitor = NetworkConnectionMonitor(NetworkRequest.Builder(), connectivityManager)
        var told = 0
        monitor.addObserver { told++ }
        val network: Network = ShadowNetwork.newInstance(1)

        // The active network info is cleared before onLost, so whatever the monitor reads during
        // that callback agrees with the lost network.
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        shadowOf(connectivityManager).networkCallbacks.forEach { it.onLost(network) }
        assertFalse(monitor.state.isConnected)

        shadowOf(connectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
            )
        )
        shadowOf(connectivityManager).networkCallbacks.forEach { it.onAvailable(network) }
        assertTrue(monitor.state.isConnected)
        // One notification comes from onLost and one from onAvailable, and an observer added after
        // construction hears both.
        assertEquals(2, told)
    }
}
