/*
 * Answers the download presenter's environment questions: whether the current connection is mobile
 * data, which DownloadManager stream to watch, and whether the downloads feature is enabled. The
 * connection check uses a static helper and the stream comes from the app singleton, so the
 * Application is held only for the feature-flag lookup.
 */
package com.selnelix.downloads.presenter;

import android.app.Application;

import com.selnelix.NowTVApp;
import com.selnelix.callbacks.DownloadContract;
import com.selnelix.corecomponents.util.NetworkUtils;
import com.selnelix.domain.network.model.ConnectionType;
import com.selnelix.downloads.DownloadManager;
import com.selnelix.feature.Feature;

import io.reactivex.Observable;

public class DownloadEnvironment implements DownloadContract.Environment {

    private Application application;

    public DownloadEnvironment(Application application) {
        this.application = application;
    }

    @Override
    public boolean isOnMobileData() {
        ConnectionType connectionType = NetworkUtils.getConnectionType();
        // Only MOBILE_DATA yields true; every other connection type returns false.
        return connectionType == ConnectionType.MOBILE_DATA;
    }

    @Override
    public Observable<DownloadManager> getDownloadItems() {
        return NowTVApp.getInstance().getDownloadsObservable();
    }

    @Override
    public boolean isDownloadsFeatureEnabled() {
        return Feature.FEATURE_DOWNLOADS.isEnabled(application);
    }
}
