/*
 * startPreparation records the item under its content id, puts the service in the foreground with
 * the preparing notification, and starts one collector on the manager's downloads. Each emission
 * prunes finished items, and once none remain, stop cancels the collector and leaves the
 * foreground. The synchronized methods guard the map and the job, which callers and the collector
 * coroutine share.
 */
package com.sky.core.player.sdk.downloads.internal

import android.app.Service
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadState
import com.sky.core.player.sdk.downloads.DownloadManager
import com.sky.core.player.sdk.downloads.DownloadNotificationsHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Keeps [context] in the foreground, with the app's "preparing" notification, while downloads are
 * being prepared: from [startPreparation] until the [downloadManager] reports each item past
 * [DownloadState.Initialising] (queued, downloading, failed, ...) or no longer holds it.
 */
internal class DownloadDelegate(
    private val context: Service,
    private val downloadNotificationsHandler: DownloadNotificationsHandler,
    private val downloadManager: DownloadManager,
    private val downloadPreparationNotificationId: Int,
    private val scope: CoroutineScope,
) {
    private val preparing = LinkedHashMap<String, DownloadItem>()
    private var job: Job? = null

    @Synchronized
    fun startPreparation(item: DownloadItem) {
        preparing[item.contentId] = item
        context.startForeground(
            downloadPreparationNotificationId,
            downloadNotificationsHandler.buildPreparingNotification(preparing.values.toList()),
        )
        // One collector serves every item. stop resets job, so the next startPreparation starts a
        // new one.
        if (job == null) {
            job = scope.launch {
                downloadManager.downloads.collect { downloads -> onDownloadsChanged(downloads) }
            }
        }
    }

    @Synchronized
    private fun onDownloadsChanged(downloads: Map<String, DownloadItem>) {
        val before = preparing.size
        // Removing through the key view updates the map, and an item missing from downloads counts
        // as done. StateFlow first delivers its current value, so an item already past
        // Initialising is dropped at once.
        preparing.keys.retainAll { contentId -> downloads[contentId]?.state == DownloadState.Initialising }
        when {
            preparing.isEmpty() -> stop()
            // The notification is rebuilt only when an item left; for example, with two preparing
            // and one now Queued, it shows one.
            preparing.size != before -> context.startForeground(
                downloadPreparationNotificationId,
                downloadNotificationsHandler.buildPreparingNotification(preparing.values.toList()),
            )
        }
    }

    @Synchronized
    fun release() {
        preparing.clear()
        stop()
    }

    private fun stop() {
        job?.cancel()
        job = null
        // true also removes the notification.
        @Suppress("DEPRECATION")
        context.stopForeground(true)
    }
}
