/*
 * Handles the clean-up and sync intents that DownloadManager starts. IntentService delivers each
 * intent to onHandleIntent on its worker thread. The handler fetches the DownloadManager from the
 * app's downloads observable, runs the chain for the action, turns any error into false, and
 * subscribes without keeping the disposable. The clean-up action runs getDownloadState; the sync
 * action runs that and then getDownloadErrors.
 */
package com.selnelix.downloads;

import android.app.IntentService;
import android.content.Intent;

import com.selnelix.NowTVApp;

import io.reactivex.functions.Function;

public class DownloadsIntentService extends IntentService {
    public static final String TAG = AbstractDownloadPresenter.class.getSimpleName();
    private io.reactivex.Observable<DownloadManager> managerObservable;

    public DownloadsIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, a missing action or an unknown action does nothing.
        if (intent != null && intent.getAction() != null) {
            final String action = intent.getAction();
            timber.log.Timber.d("DownloadsIntentService onHandleIntent: %s", action);
            switch (action) {
                case "CLEAN_UP_DOWNLOADS_ACTION":
                    getCleanUpObservable()
                            .onErrorReturnItem(false)
                            .subscribe();
                    break;
                case "SYNC_DOWNLOADS_ACTION":
                    getManagerObservable()
                            .onErrorReturnItem(false)
                            .subscribe();
                    break;
            }
        }
    }

    // Sync runs only after the clean-up step has finished
    private io.reactivex.Observable<Boolean> getManagerObservable() {
        return getCleanUpObservable().flatMap((Function<Boolean, io.reactivex.ObservableSource<? extends Boolean>>) b -> getCleanUpStatus(b));
    }

    /**
     * The clean-up result b is ignored; any item the first step emits starts the second step.
     */
    private io.reactivex.ObservableSource<Boolean> getCleanUpStatus(Boolean b) {
        return getSyncStatus();
    }

    private io.reactivex.Observable<Boolean> getSyncStatus() {
        return getOrCreateManager().flatMap((Function<DownloadManager, io.reactivex.ObservableSource<? extends Boolean>>) DownloadManager::getDownloadErrors);

    }

    private io.reactivex.Observable<Boolean> getCleanUpObservable() {
        return getOrCreateManager().flatMap((Function<DownloadManager, io.reactivex.ObservableSource<? extends Boolean>>) DownloadManager::getDownloadState);
    }

    private io.reactivex.Observable<DownloadManager> getOrCreateManager() {
        // The app's observable is fetched once and reused for later intents handled by this
        // service instance.
        if (managerObservable == null) {
            managerObservable = NowTVApp.getInstance().getDownloadsObservable();
        }
        return managerObservable;
    }
}
