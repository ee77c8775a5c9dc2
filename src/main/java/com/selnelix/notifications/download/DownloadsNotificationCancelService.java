/*
 * Handles the cancel button of the download progress notification in a background IntentService.
 * It accepts only the cancel action with a content ID extra, then waits for the application's
 * downloads observable to supply the DownloadManager. With the manager it cancels that download
 * and, when a React context is active, dispatches a Redux action that removes the download from
 * the JavaScript store. Subscriptions are collected in a CompositeDisposable that onDestroy
 * clears.
 */
package com.selnelix.notifications.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.selnelix.NowTVApp;
import com.selnelix.downloads.DownloadManager;
import com.selnelix.react.rnModule.RNReduxModule;
import com.selnelix.util.ReactContextHelper;

import timber.log.Timber;
public class DownloadsNotificationCancelService extends IntentService {

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public DownloadsNotificationCancelService() {
        super("Downloads Notification Handler");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Timber.d("handle notification intent !!!");

        if (intent == null) {
            return;
        }

        String intentAction = intent.getAction();
        String contentID = intent.getStringExtra("de.sky.onlineBUNDLE_CONTENT_ID");

        // Intents missing either the action or the content ID are dropped without any work.
        if (intentAction == null || contentID == null) {
            return;
        }

        switch (intentAction) {
            case "de.sky.onlinedownload.handleIntent.cancel_download":
                NowTVApp appInstance = NowTVApp.getInstance();
                // With no application instance there is no downloads observable to subscribe to,
                // so the intent is dropped.
                if (appInstance == null) {
                    return;
                }
                io.reactivex.disposables.Disposable sub = appInstance.getDownloadsObservable()
                        .subscribe((io.reactivex.functions.Consumer<DownloadManager>) downloadManager -> onDownloadsReady(contentID, downloadManager),
                           (io.reactivex.functions.Consumer<Throwable>) DownloadsNotificationCancelService::logError);
                // Kept so onDestroy can dispose the subscription if it is still pending.
                disposables.add(sub);
                break;
            default:
                break;

        }
    }

    private void onDownloadsReady(String downloadId,
                                  DownloadManager downloadManager) {
        cancelDownloadAsync(downloadManager, getApplicationContext(), downloadId);
        downloadManager.getDownloadStatus(downloadId);
        Timber.d("subscribed to downloadschanged !!!");
    }

    private static void logError(Throwable throwable) {
        Timber.d("failed to get downloadsProvider !!!");
    }

    private static void cancelDownloadAsync(DownloadManager downloadManager, Context context, String contentId) {
        Timber.d("cancelDownloadAsync download -> %s", contentId);
        downloadManager.cancelDownload(contentId);
        // The application context is cast to ReactApplication, so the application class must
        // implement it or this throws ClassCastException.
        removeDownloadFromReact((ReactApplication) context, contentId);
    }

    private static void removeDownloadFromReact(ReactApplication application, String contentId) {
        ReactInstanceManager reactInstanceManager = application.getReactNativeHost().getReactInstanceManager();
        // With no active React context the store is left unchanged and only the native cancel
        // takes effect.
        if (ReactContextHelper.isReactContextActive(reactInstanceManager)) {
            WritableMap data = Arguments.createMap();
            data.putString("contentId", contentId);

            // The action name and the contentId key are what the JavaScript side receives to find
            // the entry to remove.
            reactInstanceManager.getCurrentReactContext().getNativeModule(RNReduxModule.class).performReduxAction("removeDownloadByContentId",
                                                                                                                  data);
        }
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
