/*
 * Ties download syncing and a downloads observer to activity lifecycle events. Each start of an
 * activity other than StartupActivity starts the DownloadSyncController with that activity's
 * simple class name and the app's downloads observable. Each such stop stops the controller again.
 * Once a downloads observer is set, resuming an activity that is a DownloadListener attaches it
 * for the MY_DOWNLOADS page, and every pause detaches the observer.
 */
package com.selnelix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.selnelix.callbacks.DownloadContract;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.downloads.sync.DownloadSyncController;
import com.selnelix.startup.StartupActivity;

public class ScreenTrackingCallbacks implements Application.ActivityLifecycleCallbacks {

    private final DownloadSyncController downloadSyncController;
    private DownloadContract.DownloadsObserver downloadsPresenter;

    public ScreenTrackingCallbacks() {
        this(new DownloadSyncController());
    }

    /**
     * Package-private so a DownloadSyncController can be supplied directly, while the public
     * constructor creates a default one.
     */
    ScreenTrackingCallbacks(DownloadSyncController downloadSyncController) {
        this.downloadSyncController = downloadSyncController;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity instanceof StartupActivity) {
            return;
        }
        final String activityClass = activity.getClass().getSimpleName();
        final NowTVApp app = NowTVApp.getInstance();
        // Needs NowTVApp.getInstance to be set, and its appComponent set when the downloads
        // feature is on, because getDownloadsObservable reads it at once.
        downloadSyncController.start(activityClass, app.getDownloadsObservable());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Not used
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (downloadsPresenter != null && activity instanceof DownloadContract.DownloadListener) {
            downloadsPresenter.onAttach((DownloadContract.DownloadListener) activity, PageName.MY_DOWNLOADS);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Detaches on every pause, whether or not the paused activity is a DownloadListener.
        if (downloadsPresenter != null) {
            downloadsPresenter.onDetach();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity instanceof StartupActivity) {
            return;
        }
        downloadSyncController.stop();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Not used
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Not used
    }

    public void setDownloadsPresenter(DownloadContract.DownloadsObserver downloadsPresenter) {
        this.downloadsPresenter = downloadsPresenter;
    }
}
