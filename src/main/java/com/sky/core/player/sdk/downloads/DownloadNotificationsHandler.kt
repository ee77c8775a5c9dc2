package com.sky.core.player.sdk.downloads

import android.app.Notification
import com.sky.core.player.sdk.common.downloads.DownloadItem

/**
 * Interface that represents  DownloadNotification builder class.
 *
 * Implementing this interface gives client a possibility to specify a custom notification on download
 */
interface DownloadNotificationsHandler {

    /**
     * Builds Notification for specific type of event
     *
     * @param download Associated download item.
     * @param withNotificationId Target notification id
     */
    fun buildNotification(download: DownloadItem, withNotificationId: Int): Notification

    /**
     *
     * Builds Notification alerting of current in progress downloads in particular time interval.
     *
     * @param downloads List of current in progress downloads
     */
    fun buildInProgressNotification(downloads: List<DownloadItem>): Notification

    /**
     * Builds the Notification shown while downloads are being prepared (before they are queued).
     *
     * @param downloads Downloads being prepared
     */
    fun buildPreparingNotification(downloads: List<DownloadItem>): Notification
}
