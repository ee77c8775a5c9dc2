package com.selnelix.react;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Asks an attached screen to refresh its live data on every minute of the clock (the system's
 * time tick), so that what is on now moves on as programmes end.
 */
public abstract class ReactHelper {

    private Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefreshRequested();
        }
    };

    public abstract void onRefreshRequested();

    /**
     * A second attach without a detach in between keeps the first registration.
     */
    public void attach(Context context) {
        if (this.context == null) {
            this.context = context;
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
    }

    public void detach() {
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }
    }
}
