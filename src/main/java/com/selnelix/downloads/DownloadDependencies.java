/*
 * Holds the collaborators that download presenters need, built once by the caller and read by the
 * presenter constructor. Getters return the stored objects, while createOperations,
 * createSubscriptions, getReactBridge and getAllowedList produce or fetch a value on each call.
 */
package com.selnelix.downloads;

import com.selnelix.analytics.downloads.DownloadTrackerFactory;
import com.selnelix.callbacks.DownloadContract;
import com.selnelix.common.DisposableWrapper;
import com.selnelix.common.DisposableWrapperImpl;
import com.selnelix.react.ConfigProvider;
import com.selnelix.services.ReactModules;
import com.selnelix.util.DownloadWhitelists;
import com.selnelix.util.UserSessionStore;

import java.util.List;

public class DownloadDependencies {

    private final io.reactivex.Observable<DownloadManager> downloadsObservable;
    private final DownloadUpdateHandler updateHandler;
    private final UserSessionStore appUtils;
    /**
     * Receives listener attachments from registerDownloadListener, keyed by page name.
     */
    private DownloadContract.DownloadsObserver listenerRegistry;
    private final DownloadTrackerFactory analytics;

    public DownloadDependencies(io.reactivex.Observable<DownloadManager> downloadsObservable,
                                UserSessionStore appUtils,
                                DownloadUpdateHandler updateHandler,
                                DownloadTrackerFactory analytics,
                                DownloadContract.DownloadsObserver observer) {

        this.downloadsObservable = downloadsObservable;
        this.appUtils = appUtils;
        this.updateHandler = updateHandler;
        this.analytics = analytics;
        this.listenerRegistry = observer;
    }

    io.reactivex.Observable<DownloadManager> getDownloadsObservable() {
        return downloadsObservable;
    }

    public UserSessionStore getAppUtils() {
        return appUtils;
    }

    DownloadUpdateHandler getUpdateHandler() {
        return updateHandler;
    }

    public DownloadTrackerFactory getAnalytics() {
        return analytics;
    }

    DownloadOperations createOperations(io.reactivex.Observable<DownloadManager> source, DownloadOperations.OnCompleteCallback callback, DownloadUiCallback manager) {
        // A new DownloadOperations per call, sharing the same manager stream as the presenter.
        return new DownloadOperations(source, callback, manager);
    }

    DownloadContract.DownloadsObserver getListenerRegistry() {
        return listenerRegistry;
    }

    public ConfigProvider getReactBridge() {
        // Fetched from ReactModules on every call; MyDownloadsPresenter checks isLoaded before
        // reading the allowed list.
        return ReactModules.getBridge();
    }

    List<Object> getAllowedList() {
        // The kids whitelist whose entries MyDownloadsPresenter compares with each download's
        // category.
        return DownloadWhitelists.getKidsDownloadsWhitelist();
    }

    public DisposableWrapper createSubscriptions() {
        // New wrapper per call; the presenter calls this once in its constructor and owns the
        // result.
        return new DisposableWrapperImpl();
    }
}
