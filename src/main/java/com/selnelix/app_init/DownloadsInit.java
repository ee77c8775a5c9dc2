/*
 * On subscription, creates the app's download manager, stores it on the app, subscribes it to
 * updates and starts its sync service.
 */
package com.selnelix.app_init;

import com.selnelix.NowTVApp;
import com.selnelix.downloads.DownloadManager;

import io.reactivex.Completable;

public class DownloadsInit {

    private NowTVApp app;

    DownloadsInit(NowTVApp app) {
        this.app = app;
    }

    public Completable start() {
        return Completable.fromAction(this::startDownloads);
    }

    private void startDownloads() {
        // Each subscription builds and stores another manager.
        DownloadManager downloadManager = new DownloadManager(app, app.createDownloadManagerFactory());
        app.setDownloadManager(downloadManager);
        downloadManager.subscribeToUpdates();
        downloadManager.startSyncService();
    }
}
