/*
 * Answers connectivity questions from a statically held ConnectivityManager, which
 * setConnectivityManager must supply before isConnected or getConnectionType is called, since both
 * read the active network through it and would throw NullPointerException otherwise.
 */
package com.selnelix.corecomponents.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.selnelix.domain.network.model.ConnectionType;

public class NetworkUtils {
    private static ConnectivityManager connectivityManager;
    private static TelephonyManager telephonyManager;

    public static void setConnectivityManager(ConnectivityManager connectivityManager) {
        NetworkUtils.connectivityManager = connectivityManager;
    }

    public static void setTelephonyManager(TelephonyManager telephonyManager) {
        NetworkUtils.telephonyManager = telephonyManager;
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static ConnectionType getConnectionType() {
        NetworkInfo info = getActiveNetworkInfo();
        // Unlike isConnected, a network that is still connecting counts here, so a Wi-Fi network
        // mid-handshake yields WIFI while isConnected returns false, and a null active network
        // yields DISCONNECTED.
        boolean isConnected = info != null && info.isConnectedOrConnecting();

        if (isConnected) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    return ConnectionType.MOBILE_DATA;
                case ConnectivityManager.TYPE_WIFI:
                    return ConnectionType.WIFI;
                // Any other transport type, such as ethernet or Bluetooth, maps to
                // OTHER_CONNECTION.
                default:
                    return ConnectionType.OTHER_CONNECTION;
            }
        } else {
            return ConnectionType.DISCONNECTED;
        }
    }

    private static NetworkInfo getActiveNetworkInfo() {
        return connectivityManager.getActiveNetworkInfo();
    }
}
