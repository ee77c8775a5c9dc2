/*
 * Reports connectivity changes by registering itself as a receiver for the connectivity-change
 * broadcast and, on each one, classifying the active network as Wi-Fi, mobile data, other or
 * disconnected before passing the result to the listener. Calls must run setup (or configure),
 * then start, then stop; start and getNetworkType throw IllegalStateException before setup, and
 * stop throws unless start ran since the last stop. The ConnectivityManager stored at setup
 * answers both direct getNetworkType calls and the lookups made inside onReceive.
 */
package com.sky.playerframework.player.addons.networkmonitor;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

public class NetworkMonitorPresenterImpl extends BroadcastReceiver implements NetworkMonitorPresenter {

    private static final String TAG = NetworkMonitorPresenterImpl.class.getSimpleName();

    private NetworkMonitorListener listener;
    private Context context;
    private ConnectivityManager connectivityManager;
    /**
     * Set by start and cleared by stop so that stop can refuse to unregister a receiver that is
     * not registered.
     */
    private boolean registered = false;
    private final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    @Override
    public void setup(@Nullable NetworkMonitorListener listener, @NonNull Context context) {
        configure(listener, context, (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    @VisibleForTesting
    protected void configure(@Nullable NetworkMonitorListener listener, @NonNull Context context, @NonNull ConnectivityManager connectivityManager) {
        this.listener = listener;
        this.context = context;
        this.connectivityManager = connectivityManager;
    }


    @Override
    public void start() {
        if(context == null){
            throw new IllegalStateException("Must call setup first");
        }
        context.registerReceiver(this, intentFilter);
        registered = true;
    }

    @Override
    public void stop() {
        if(!registered){
            throw new IllegalStateException("Must call start first");
        }
        context.unregisterReceiver(this);
        registered = false;
    }

    @NonNull
    @SuppressLint("MissingPermission")
    public NetworkType getNetworkType() {

        if(connectivityManager == null){
            throw new IllegalStateException("Must call setup first");
        }

        // Stays DISCONNECTED when there is no active network or it is neither connected nor
        // connecting.
        NetworkType connectionType = NetworkType.DISCONNECTED;

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // A network that is still connecting counts as connected, so a mobile link that is coming
        // up already reports MOBILE_DATA.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (isConnected) {

            int type = activeNetwork.getType();
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                    connectionType = NetworkType.WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    connectionType = NetworkType.MOBILE_DATA;
                    break;
                // Any connected type other than Wi-Fi or mobile maps to OTHER_CONNECTION.
                default:
                    connectionType = NetworkType.OTHER_CONNECTION;
            }
        }
        return connectionType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent == null) {
            return;
        }

        String action = intent.getAction();
        // Ignores any other broadcast action delivered to this receiver.
        if (action == null || !action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            return;
        }

        NetworkType currentNetworkType = getNetworkType();

        // A null listener passed to setup is allowed; changes are then only logged.
        if(listener != null){
            listener.onNetworkTypeChanged(currentNetworkType);
        } else {
            Log.d(TAG,"Connection type updated, now " + currentNetworkType.toString() + ". No listeners registered");
        }
    }
}
