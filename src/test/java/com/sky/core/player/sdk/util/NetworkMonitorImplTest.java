/*
 * These tests drive the network monitor through Robolectric's shadow ConnectivityManager. Each
 * test gives the active network a set of transport capabilities, registers listeners, changes the
 * transport, and then calls onAvailable by hand on every network callback the shadow holds. The
 * first test checks three things: the listener hears the starting transport and then the new one,
 * the monitor reports the new transport, and unregistering the only listener removes every network
 * callback. The second test checks that when one of two listeners unregisters, the other still
 * hears changes.
 */
package com.sky.core.player.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The network monitor tells its listener the transport it starts on and each change of it, and stops when unregistered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkMonitorImplTest {

    @Test
    public void reportsTransportChangesToRegisteredListeners() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The transport is set before the monitor is built and registered, so the first value the
        // listener hears is WIFI.
        setTransport(connectivityManager, NetworkCapabilities.TRANSPORT_WIFI);

        List<Integer> heard = new ArrayList<>();
        NetworkMonitor.TransportTypeListener listener = heard::add;
        NetworkMonitorImpl monitor = new NetworkMonitorImpl(context);
        monitor.register(listener);

        // Changing the capabilities by itself notifies no one, so the loop below delivers the
        // change through each callback the monitor registered.
        setTransport(connectivityManager, NetworkCapabilities.TRANSPORT_CELLULAR);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivityManager).getNetworkCallbacks()) {
            callback.onAvailable(connectivityManager.getActiveNetwork());
        }
        monitor.unregister(listener);

        // The first entry comes from register and the second from the onAvailable call.
        assertEquals(List.of(NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR), heard);
        assertEquals(Integer.valueOf(NetworkCapabilities.TRANSPORT_CELLULAR), monitor.getActiveNetworkTransportType());
        // Once its last listener leaves, the monitor has no network callback left registered.
        assertEquals(0, shadowOf(connectivityManager).getNetworkCallbacks().size());
    }

    @Test
    public void aListenerLeftRegisteredStillHearsChangesAfterAnotherUnregisters() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        setTransport(connectivityManager, NetworkCapabilities.TRANSPORT_WIFI);

        List<Integer> heard = new ArrayList<>();
        NetworkMonitor.TransportTypeListener leaving = transport -> { };
        NetworkMonitorImpl monitor = new NetworkMonitorImpl(context);
        monitor.register(heard::add);
        monitor.register(leaving);
        // Removing one of two listeners must keep the monitor's network callback in place, or the
        // loop below would find no callback and heard would stay at WIFI alone.
        monitor.unregister(leaving);

        setTransport(connectivityManager, NetworkCapabilities.TRANSPORT_CELLULAR);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivityManager).getNetworkCallbacks()) {
            callback.onAvailable(connectivityManager.getActiveNetwork());
        }

        assertEquals(List.of(NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR), heard);
    }

    /**
     * Replaces the active network's capabilities with a new set that carries only the given
     * transport.
     */
    private static void setTransport(ConnectivityManager connectivityManager, int transport) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.getActiveNetwork(), capabilities);
    }
}
