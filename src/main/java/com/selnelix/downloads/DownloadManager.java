/*
 * Front for download work used by the app. The constructor takes its collaborators from
 * DownloadComponents and then wires the in-app notification presenter and registers the DRM
 * manager with the app. It also installs screen-tracking callbacks carrying a
 * DownloadErrorPresenter, which is set as the app's downloads observer too. Most public methods
 * subscribe lazily to a facade or repository Completable and emit a single true once it completes.
 * subscribeToUpdates connects the state tracker, in-app presenter, analytics and React emitter to
 * the facade's streams, and background clean-up and sync are started as intents to
 * DownloadsIntentService.
 */
package com.selnelix.downloads;

import android.content.Context;
import android.content.Intent;

import com.selnelix.NowTVApp;
import com.selnelix.ScreenTrackingCallbacks;
import com.selnelix.analytics.downloads.DownloadCompleteTracker;
import com.selnelix.downloads.errors.DownloadErrorCode;
import com.selnelix.downloads.errors.DownloadException;
import com.selnelix.downloads.errors.SpsDownloadException;
import com.selnelix.downloads.drm.DrmEventSource;
import com.selnelix.downloads.presenter.DownloadEnvironment;
import com.selnelix.downloads.presenter.DownloadErrorPresenter;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.CancelDeleteNotification;
import com.selnelix.downloads.model.DrmContentInfo;
import com.selnelix.notifications.download.DownloadNotification;
import com.selnelix.notifications.download.DownloadNotificationsContract;
import com.selnelix.notifications.download.DownloadsNotificationProgressService;
import com.selnelix.notifications.download.DownloadStateTracker;
import com.selnelix.notifications.download.InAppDownloadPresenter;
import com.selnelix.notifications.download.NotificationEventReceiver;
import com.selnelix.notifications.inapp.NotificationSource;

import de.sky.online.R;

import java.util.List;
import java.util.concurrent.Callable;

public class DownloadManager {
    private DownloadRepository downloadRepository;
    private DrmEventSource drmManager;
    private DownloadFacade facade;
    private DownloadStateTracker notificationHelper;
    private DownloadsReactEventEmitter downloadService;
    private DownloadCompleteTracker analyticsTracker;
    private NowTVApp app;
    private DownloadNotificationsContract.DownloadPresenter notificationPresenter;

    /**
     * Collects the subscriptions made by subscribeToUpdates.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public DownloadManager(final NowTVApp app, final DownloadComponents components) {
        this.app = app;
        downloadRepository = components.getDownloadRepository();
        drmManager = components.getDrmManager();
        facade = components.getDownloadFacade();
        notificationHelper = components.getNotificationHelper();
        downloadService = components.getDownloadService();
        analyticsTracker = components.getAnalyticsTracker();
        setupDependencies();
    }

    /**
     * setupNotifications runs first so notificationPresenter exists before subscribeToUpdates or
     * getNotificationPresenter use it. The same DownloadErrorPresenter is given both to the
     * lifecycle callbacks and to the app as its downloads observer.
     */
    private void setupDependencies() {
        setupNotifications(app);
        drmManager.register(app);
        ScreenTrackingCallbacks screenTrackingCallbacks = new ScreenTrackingCallbacks();
        app.registerActivityLifecycleCallbacks(screenTrackingCallbacks);
        DownloadErrorPresenter panelPresenter = new DownloadErrorPresenter(drmManager, app.createAnalyticsTracker().createProgressTracker(), new DownloadEnvironment(app));
        screenTrackingCallbacks.setDownloadsPresenter(panelPresenter);
        app.setDownloadsObserver(panelPresenter);
        app.setDrmManager(drmManager);
    }

    private void setupNotifications(Context context) {
        notificationPresenter = new InAppDownloadPresenter(getNotificationDuration());
    }

    // Two popup animations plus the on-screen time and one extra second
    private int getNotificationDuration() {
        // For example, an animation duration of 300 and an on-screen duration of 3000 give 300 * 2
        // + 3000 + 1000 = 4600.
        return app.getResources().getInteger(R.integer.notification_popup_animation_duration) * 2
                + app.getResources().getInteger(R.integer.download_notification_popup_on_screen_duration) + 1000;
    }

    /**
     * The action strings here must match the cases in DownloadsIntentService.onHandleIntent, which
     * ignores any other action.
     */
    public void startCleanUpService() {
        Intent intent = new Intent(app, DownloadsIntentService.class);
        intent.setAction("CLEAN_UP_DOWNLOADS_ACTION");
        app.startService(intent);
    }

    public void startSyncService() {
        Intent intent = new Intent(app, DownloadsIntentService.class);
        intent.setAction("SYNC_DOWNLOADS_ACTION");
        app.startService(intent);
    }

    public io.reactivex.Observable<Boolean> enqueueDownload(final DownloadAssetMetadata metadata) {
        // The Single is turned into an Observable, so callers get one Boolean or an error.
        return facade.queueDownload(metadata).toObservable();
    }

    public void pauseDownload(final String assetId) {
        facade.pauseDownload(assetId);
    }

    public void resumeDownload(final String assetId) {
        facade.resumeDownload(assetId);
    }

    public io.reactivex.Observable<Boolean> getPendingDownloads() {
        // Nothing runs until subscription; a sync failure reaches the subscriber as an error and
        // no true is emitted.
        return facade.syncDownloads().andThen(io.reactivex.Observable.just(true));
    }

    public io.reactivex.Observable<Boolean> getDownloadStatus(final String assetId) {
        // Subscribing starts cancelDownloadAsync for the asset and emits true after it completes.
        return facade.cancelDownloadAsync(assetId).andThen(io.reactivex.Observable.just(true));
    }

    /**
     * Starts the cancel at once without keeping the subscription. The true item is ignored and
     * completion refreshes the download notifications, while an error is logged and then checked
     * by handleCancelError.
     */
    public void cancelDownload(final String assetId) {
        final DownloadManager downloadManager = this;
        facade.cancelDownloadAsync(assetId)
                .andThen(io.reactivex.Observable.just(true))
                .subscribe((io.reactivex.functions.Consumer<Boolean>) DownloadManager::ignoreResult,
                        (io.reactivex.functions.Consumer<Throwable>) throwable -> downloadManager.onCancelError(assetId, throwable),
                        () -> downloadManager.onCancelComplete(assetId));
    }

    private void onCancelError(String assetId, Throwable throwable) {
        timber.log.Timber.e(throwable, "cancelDownloadSynchronous not successful for %s", assetId);
        handleCancelError(throwable);
    }

    private void onCancelComplete(String assetId) {
        timber.log.Timber.d("cancelDownloadSynchronous complete for %s", assetId);
        NotificationEventReceiver.refreshNotifications(app);
    }

    private static void ignoreResult(Boolean ignore) {

    }

    /**
     * Only a DownloadException with ERROR_REALM_CONTENT_NOT_FOUND stops the progress notification
     * service; any other error is just logged by onCancelError.
     */
    private void handleCancelError(Throwable throwable) {
        if (throwable instanceof DownloadException) {
            DownloadException exception = (DownloadException) throwable;
            if (DownloadErrorCode.ERROR_REALM_CONTENT_NOT_FOUND.equals(exception.getErrorCode())) {
                Intent serviceIntent = new Intent(app, DownloadsNotificationProgressService.class);
                app.stopService(serviceIntent);
            }
        }
    }

    public io.reactivex.Observable<DownloadContentInfo> getDownloadContent(final String assetId) {
        return facade.getDownloadInfo(assetId).toObservable();
    }

    /**
     * Each call adds fresh subscriptions. getMetadataStream is subscribed twice, once for the
     * state tracker and once for the in-app presenter, and each maps updates separately.
     */
    public void subscribeToUpdates() {
        io.reactivex.disposables.Disposable downloadDisposable = notificationHelper.observeUpdates(getMetadataStream());
        io.reactivex.disposables.Disposable cancelDisposable = notificationHelper.observeCancelOrDeletes(getStatusStream());
        disposables.add(downloadDisposable);
        disposables.add(cancelDisposable);
        io.reactivex.disposables.Disposable presenterDisposable = notificationPresenter.observeDownloads(getMetadataStream());
        disposables.add(presenterDisposable);
        analyticsTracker.subscribe(facade.getDownloadUpdates());
        io.reactivex.disposables.Disposable serviceDisposable = downloadService.setListenerForDownloadUpdates(facade.getDownloadUpdates());
        disposables.add(serviceDisposable);
    }

    private io.reactivex.Observable<DownloadNotification> getMetadataStream() {
        final DownloadManager downloadManager = this;
        // Each content update becomes one notification through fromCallable, so building runs when
        // the inner Observable is subscribed.
        return facade
                .getDownloadUpdates()
                .toObservable()
                .flatMap((io.reactivex.functions.Function<DownloadContentInfo, io.reactivex.ObservableSource<? extends DownloadNotification>>) info -> downloadManager.buildDownloadItem(info));
    }

    private io.reactivex.Observable<CancelDeleteNotification> getStatusStream() {
        return facade.getStatusUpdates().toObservable();
    }

    private io.reactivex.Observable<? extends DownloadNotification> buildDownloadItem(final DownloadContentInfo download) {
        final DownloadManager manager = this;
        return io.reactivex.Observable.fromCallable((Callable<DownloadNotification>) () -> manager.makeDownloadItem(download));
    }

    private DownloadNotification makeDownloadItem(final DownloadContentInfo download) {
        final DrmContentInfo drmContentInfo = download.getDrmContentInfo();
        int progress = drmContentInfo != null ? DownloadProgressHelper.getDownloadProgress(drmContentInfo) : 0;
        // instanceof is already false for null, so hasSpsProblem is true only for an
        // SpsDownloadException.
        boolean hasSpsProblem = download.getError() != null && download.getError() instanceof SpsDownloadException;
        return new DownloadNotification(app, download, progress, hasSpsProblem);
    }

    public io.reactivex.Observable<Boolean> removeDownloads(final List<Long> ids) {
        return downloadRepository.removeDownloads(ids).andThen(io.reactivex.Observable.just(true));
    }

    public io.reactivex.Observable<Boolean> cleanUpDownloads() {
        // The notification tracker is cleared as soon as this method is called, before any
        // subscription; the repository clear only runs once the returned Observable is subscribed.
        notificationHelper.clearAll();
        return downloadRepository.clearAll().andThen(io.reactivex.Observable.just(true));
    }

    /**
     * Runs the facade's availability check and emits true after it completes.
     */
    public io.reactivex.Observable<Boolean> getDownloadQueue() {
        return facade.checkAvailability().andThen(io.reactivex.Observable.just(true));
    }

    /**
     * Runs the facade's orphan clean-up and emits true after it completes.
     */
    public io.reactivex.Observable<Boolean> getActiveDownloads() {
        return facade.cleanUpOrphans().andThen(io.reactivex.Observable.just(true));
    }

    /**
     * Runs the facade's startSync; DownloadsIntentService uses this for both of its actions.
     */
    io.reactivex.Observable<Boolean> getDownloadState() {
        return facade.startSync().andThen(io.reactivex.Observable.just(true));
    }

    public io.reactivex.Observable<List<DownloadContentInfo>> getDownloadList() {
        // The list is delivered on the Android main thread; which thread loads it is left to the
        // repository.
        return downloadRepository.getAllDownloads().toObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public NotificationSource.Provider<DownloadNotification> getNotificationPresenter() {
        return notificationPresenter;
    }

    /**
     * Runs the facade's clearAll; DownloadsIntentService chains this after getDownloadState for
     * the sync action.
     */
    io.reactivex.Observable<Boolean> getDownloadErrors() {
        return facade.clearAll().andThen(io.reactivex.Observable.just(true));
    }

    public void stopSyncTimer() {
        notificationHelper.stopService();
    }

    /**
     * Both lookups turn a repository Single into an Observable of one item or an error.
     */
    public io.reactivex.Observable<DownloadContentInfo> getDownloadById(final long id) {
        return downloadRepository.getDownloadById(id).toObservable();
    }

    public io.reactivex.Observable<DownloadContentInfo> getDownloadByAssetId(final String assetId) {
        return downloadRepository.getDownloadByAssetId(assetId).toObservable();
    }
}
