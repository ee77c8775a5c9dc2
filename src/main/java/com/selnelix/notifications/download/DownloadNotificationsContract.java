/*
 * Declares a presenter that takes a stream of download notifications as an in-app source and
 * returns the subscription's Disposable.
 */
package com.selnelix.notifications.download;

import com.selnelix.notifications.inapp.NotificationSource;

import io.reactivex.Observable;

public class DownloadNotificationsContract {
    public interface DownloadPresenter extends NotificationSource.Provider<DownloadNotification> {
        io.reactivex.disposables.Disposable observeDownloads(Observable<DownloadNotification> downloads);
    }
}
