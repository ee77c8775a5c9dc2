/*
 * Callbacks that DownloadStateTracker drives to post, cancel or clear system download
 * notifications and to stop the progress service.
 */
package com.selnelix.notifications.download;

public interface DownloadNotifications {
    interface Listener {
        void notifyFailed(int notificationId, DownloadNotification download);
        void notifyCompleted(int notificationId, DownloadNotification download);
        void notifyInProgress(DownloadNotification download);
        void stopService();
        void cancel(int notifId);
        void clearAll();
    }
}
