package com.selnelix.notifications.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Tells a downloads screen to fetch its items again when the downloads change (a cancel has
 * completed). Screens register it for "REFETCH_DOWNLOAD_ITEMS" local broadcasts while resumed.
 */
public class NotificationEventReceiver extends BroadcastReceiver {

    public static final String ACTION_REFETCH_DOWNLOAD_ITEMS = "REFETCH_DOWNLOAD_ITEMS";

    public interface NotificationListener {
        void refreshDownloads();
    }

    private final NotificationListener listener;

    public NotificationEventReceiver(NotificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.refreshDownloads();
    }

    public static void refreshNotifications(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_REFETCH_DOWNLOAD_ITEMS));
    }
}
