/*
 * Consumes download updates and cancel/delete events on the RxJava io scheduler and decides which
 * system notifications DownloadNotifier shows or removes. Active downloads (DOWNLOADING, BOOKING,
 * QUEUED) are kept by content ID to drive progress. Finished ones are removed, and the progress
 * service stops once none are left. Completed and failed notices get a running notification ID and
 * are remembered, so a later retry or a cancel can remove them.
 */
package com.selnelix.notifications.download;

import com.selnelix.downloads.model.CancelDeleteNotification;
import com.selnelix.downloads.model.DownloadState;

import io.reactivex.Observable;

import java.util.HashMap;

import timber.log.Timber;
public class DownloadStateTracker {

    /**
     * Maps content ID to the posted completed or failed notice and its system notification ID.
     */
    private final HashMap<String, InAppEntry> inAppEntries = new HashMap<>();
    /**
     * Maps content ID to the first update seen for each active download; only its keys and size
     * are read.
     */
    private final HashMap<String, DownloadNotification> trackedDownloads = new HashMap<>();

    private DownloadNotifications.Listener listener;
    /**
     * Next ID for a completed or failed notice; it is posted with this value, which storeInApp
     * then stores and advances by one.
     */
    private int nextNotificationId = 2;
    private class InAppEntry {
        private final int notificationId;
        private final DownloadNotification notification;

        InAppEntry(int notificationId,
                   DownloadNotification notification) {
            this.notificationId = notificationId;
            this.notification = notification;
        }
    }

    public DownloadStateTracker(DownloadNotifications.Listener listener) {
        this.listener = listener;
    }

    public io.reactivex.disposables.Disposable observeUpdates(Observable<DownloadNotification> downloadPresenter) {
        // Subscription and delivery both run on the io scheduler, so handleUpdate runs off the
        // main thread; after an error is logged the subscription ends and later updates are not
        // seen.
        return downloadPresenter
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe((io.reactivex.functions.Consumer<DownloadNotification>) this::handleUpdate,
                        (io.reactivex.functions.Consumer<Throwable>) DownloadStateTracker::logUpdateError);
    }

    private static void logUpdateError(Throwable error) {
        Timber.d("listenToUpdates() error %s", error.getMessage());
    }

    public io.reactivex.disposables.Disposable observeCancelOrDeletes(Observable<CancelDeleteNotification> observable) {
        return observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe((io.reactivex.functions.Consumer<CancelDeleteNotification>) this::handleCancelOrDelete,
                        (io.reactivex.functions.Consumer<Throwable>) DownloadStateTracker::logCancelError);
    }

    private static void logCancelError(Throwable error) {
        Timber.d("listenForCancelOrDeletes() error %s", error.getMessage());
    }

    public void clearAll() {
        listener.clearAll();
    }

    private synchronized void handleCancelOrDelete(CancelDeleteNotification cancelDelete) {
        synchronized (inAppEntries) {
            // Any stored notice for this content is removed and its system notification cancelled
            // whatever the state; only a finished state also untracks the download.
            InAppEntry entry = inAppEntries.remove(cancelDelete.getContentID());
            if (entry != null) {
                listener.cancel(entry.notificationId);
            }
        }
        if (cancelDelete.getDownloadState().isFinished()) {
            onDownloadFinished(cancelDelete.getContentID());
        }
    }

    /**
     * Both handlers are synchronized on the tracker, so an update and a cancel arriving on
     * separate io threads run one after the other.
     */
    private synchronized void handleUpdate(DownloadNotification update) {
        DownloadState state = update.getState();
        int downloadPercentage = update.getIndex();
        Timber.d("listenToUpdates() subscribeToInAppNotifications identifier -> %s, state -> %s, download percentage -> %s",
                 update.key(),
                 state,
                 downloadPercentage);
        dispatchState(update);
    }

    private void dispatchState(DownloadNotification notification) {
        DownloadState state = notification.getState();

        switch (state) {
            case FAILED:
                // Failed and completed post a notice and then untrack, while BOOKING_FAILED only
                // untracks and shows no system notification.
                handleFailed(notification);
                onDownloadFinished(notification.getId());
                break;

            case COMPLETED: {
                handleCompleted(notification);
                onDownloadFinished(notification.getId());
                break;
            }
            case BOOKING_FAILED:
                onDownloadFinished(notification.getId());
                break;

            case DOWNLOADING:
            case BOOKING:
            case QUEUED: {
                // Tracking comes first so hasFewDownloads counts this download, and any earlier
                // completed or failed notice for the same content is cancelled before progress is
                // posted.
                trackDownload(notification);
                dismissInApp(notification);
                notifyProgress(notification);
                break;
            }
            default:
                Timber.d("do nothing -> %s", state.name());
                break;
        }
    }

    private void notifyProgress(DownloadNotification notification) {
        Timber.d("notifyProgress");
        // With fewer than two tracked downloads every update posts progress; otherwise only states
        // that DownloadState.isDownloading accepts do. For example, one queued item gives size 1
        // and is shown, while a second queued item gives size 2 and is not.
        if (hasFewDownloads() || DownloadState.isDownloading(notification.getState())) {
            listener.notifyInProgress(notification);
        }
    }

    private boolean hasFewDownloads() {
        return trackedDownloads.size() < 2;
    }

    private void onDownloadFinished(String contentId) {
        untrackDownload(contentId);
        Timber.d("downloadsStarted size? %s", trackedDownloads.size());
        // The foreground progress service stops only once no active download remains.
        if (trackedDownloads.isEmpty()) {
            listener.stopService();
        }
    }

    private void trackDownload(DownloadNotification notification) {
        // The first notification stored for an ID stays, and later updates for the same content do
        // not replace it.
        if (!trackedDownloads.keySet().contains(notification.getId())) {
            trackedDownloads.put(notification.getId(), notification);
        }
    }

    private void untrackDownload(String contentId) {
        if (trackedDownloads.keySet().contains(contentId)) {
            trackedDownloads.remove(contentId);
        }
    }

    private void handleCompleted(DownloadNotification notification) {
        if (shouldNotify(notification)) {
            listener.notifyCompleted(nextNotificationId, notification);
            storeInApp(notification);
        }
    }

    private void handleFailed(DownloadNotification notification) {
        if (shouldNotify(notification)) {
            listener.notifyFailed(nextNotificationId, notification);
            storeInApp(notification);
        }
    }

    private void storeInApp(DownloadNotification notification) {
        synchronized (inAppEntries) {
            inAppEntries.put(notification.getId(), new InAppEntry(nextNotificationId, notification));
        }
        // Advanced after the put, so the stored entry keeps the ID that was just posted.
        ++nextNotificationId;
    }


    private void dismissInApp(DownloadNotification notification) {
        String contentId = notification.getId();
        if (inAppEntries.keySet().contains(contentId)) {
            InAppEntry inAppEntry = inAppEntries.get(contentId);
            if (inAppEntry != null) {
                listener.cancel(inAppEntry.notificationId);
            }
            removeInApp(contentId);
        }
    }

    /**
     * Silent notifications are never posted, and content with no stored notice is posted. A stored
     * completed notice blocks a new one, while a stored failed notice is cancelled and replaced.
     * For example, FAILED then COMPLETED for one ID cancels the failed notice and posts the
     * completed one.
     */
    private boolean shouldNotify(DownloadNotification notification) {

        if (notification.isSilent()) {
            return false;
        }

        String contentIdentifier = notification.getId();
        if (!inAppEntries.keySet().contains(contentIdentifier)) {
            return true;
        }

        InAppEntry previous = inAppEntries.get(contentIdentifier);

        if (previous == null || DownloadState.isCompleted(previous.notification.getState())) {
            return false;
        }

        listener.cancel(previous.notificationId);
        removeInApp(contentIdentifier);
        return true;
    }

    private void removeInApp(String identifier) {
        synchronized (inAppEntries) {
            inAppEntries.remove(identifier);
        }
    }

    public void stopService() {
        listener.stopService();
    }
}
