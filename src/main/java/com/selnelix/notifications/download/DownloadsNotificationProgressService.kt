/*
 * Keeps a foreground service running for downloads. onCreate creates a low-importance channel on
 * Android O and later, then enters the foreground with a placeholder notification under id 1. Each
 * later start intent that carries a notification extra swaps that notification in under the same
 * id. onDestroy clears activeService and removes the notification. Binding throws.
 */
package com.selnelix.notifications.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat

/**
 * Service that is always in the foreground, showing the downloads notification
 * passed to it. It does not support binding.
 */
class DownloadsNotificationProgressService : Service() {

    /**
     * This is a per-instance reference. onCreate sets it and onDestroy clears it, and stopService
     * reads it to decide whether to delegate.
     */
    private var activeService: DownloadsNotificationProgressService? = null

    override fun onCreate() {
        super.onCreate()

        activeService = this
        val mNotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels exist only from API 26. The channel id comes from the same
        // resource the builder uses below, so the notification is posted into this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationId = DownloadsNotificationStrings.getNotificationId(this)
            val name = DownloadsNotificationStrings.getChannelName(this)
            val importance = NotificationManager.IMPORTANCE_LOW
            val mChannel = NotificationChannel(notificationId, name, importance)
            mNotificationManager.createNotificationChannel(mChannel)
        }

        val notification = NotificationCompat.Builder(this, DownloadsNotificationStrings.getNotificationId(this))
            .setAutoCancel(true)
            .build()
        // Id 1 is reused in onStartCommand, so each later notification replaces this placeholder
        // rather than adding a second one.
        startForeground(1, notification)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An intent without the extra leaves the current notification unchanged.
        if (intent != null && intent.hasExtra("de.sky.online.notification.message")) {
            val notification = intent.getParcelableExtra<Notification?>("de.sky.online.notification.message")
                ?: throw NullPointerException("null cannot be cast to non-null type android.app.Notification")
            startForeground(1, notification)
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Any bind attempt fails with this exception.
        throw RuntimeException("Does not support binding")
    }

    override fun onDestroy() {
        activeService = null
        // Remove the the service from the foreground and remove the corresponding notification as well
        stopForeground(true)
        super.onDestroy()
    }

    /**
     * Once onDestroy has cleared activeService, this returns false without calling super.
     */
    override fun stopService(name: Intent?): Boolean {
        // Reports false once this service is no longer active
        return activeService != null && super.stopService(name)
    }
}
