/*
 * Checks that a started monitor reports the connection type on each connectivity broadcast and
 * reports nothing after stop. Each broadcast is handled on the main looper, hence the idle after
 * each one, and the monitor reads the active network: connected Wi-Fi gives WIFI, and no active
 * network gives DISCONNECTED.
 */
package com.selnelix.corecomponents.util.networkmonitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkMonitorPresenterTest {

    @Test
    public void reportsTheConnectionTypeOnEachChangeWhileStarted() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<ConnectionType> reported = new ArrayList<>();
        NetworkMonitorPresenter monitor = NetworkMonitorFactory.create();
        monitor.setup(reported::add, context);
        monitor.start();

        // The arguments are the detailed state, type WIFI, subtype 0, available true and state
        // CONNECTED.
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();

        // After stop the active network is still null, so a monitor still listening would add a
        // second DISCONNECTED; the expected list has just two entries.
        monitor.stop();
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();

        List<ConnectionType> expected = new ArrayList<>();
        expected.add(ConnectionType.WIFI);
        expected.add(ConnectionType.DISCONNECTED);
        assertEquals(expected, reported);
    }
}
