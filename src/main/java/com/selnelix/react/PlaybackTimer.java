package com.selnelix.react;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Ticks once when started and then on every minute of the clock (the system's time tick) until
 * stopped; a screen starts it when resumed and stops it when paused.
 */
public abstract class PlaybackTimer {

    private Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onTick();
        }
    };

    public abstract void onTick();

    /**
     * A second start without a stop in between keeps the first registration.
     */
    public void start(Context context) {
        if (this.context == null) {
            this.context = context;
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
        onTick();
    }

    public void stop() {
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }
    }
}
