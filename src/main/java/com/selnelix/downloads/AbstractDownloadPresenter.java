/*
 * Presenter base for download screens that turns user actions (start, pause, resume, retry, error
 * dialogs) into subscriptions on a shared stream of DownloadManager instances, and turns per-asset
 * content updates into calls on a DownloadErrorCallback. Each action first reports to a
 * DownloadUiCallback made by the tracker factory, then calls the manager on the io scheduler and
 * takes one emission; those disposables go into subscriptions and are released by dispose().
 * subscribeUpdates instead stores its disposable on the callback, so disposeSubscription must be
 * called to stop it. Failed updates fill the errors map that retryFailedDownload reads, and
 * subclasses supply the page name under which the download listener is registered.
 */
package com.selnelix.downloads;

import android.content.DialogInterface;

import com.selnelix.analytics.downloads.DownloadTrackerFactory;
import com.selnelix.callbacks.DownloadActions;
import com.selnelix.callbacks.DownloadContract;
import com.selnelix.common.DisposableWrapper;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.DownloadState;
import com.selnelix.downloads.model.DrmContentInfo;
import com.selnelix.error.ErrorAction;
import com.selnelix.error.ErrorMapper;
import com.selnelix.error.codes.ErrorModelProvider;
import com.selnelix.util.PassLabelHelper;
import com.selnelix.util.UserSessionStore;
import com.selnelix.view.model.ErrorModel;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractDownloadPresenter implements DownloadActions.DownloadPresenter {

    private final DownloadActions.DetailsView view;
    private final DownloadDependencies dependencies;
    /**
     * Records that a download has completed, split into kids content and everything else in
     * handleDownloadState.
     */
    private UserSessionStore sessionHelper;
    /**
     * May be null; its load() runs after a start request completes only when it is set.
     */
    private final DownloadUpdateHandler updateHandler;
    private io.reactivex.Observable<DownloadManager> downloadsObservable;
    /**
     * Starts true; setEnabled also refreshes the view so the new value is drawn.
     */
    private boolean enabled;
    private final DownloadTrackerFactory analytics;
    /**
     * Protected so subclasses add their own subscriptions; all are released together by dispose().
     */
    protected final DisposableWrapper subscriptions;
    /**
     * Latest throwable per content id, written on update errors and FAILED states and removed when
     * the asset reaches downloading, completed, queued, booking or paused; retryFailedDownload
     * only opens a dialog for ids present here.
     */
    private HashMap<String, Throwable> errors = new HashMap<>();
    /**
     * Content ids started through startDownload; a QUEUED update for one of them re-registers the
     * listener, which clears this list, so that happens once until the next start.
     */
    private List<String> queuedIds = new ArrayList<>();

    /**
     * Every collaborator is read from dependencies once here, so getObservable returns this same
     * stream for the presenter's lifetime.
     */
    AbstractDownloadPresenter(DownloadActions.DetailsView view,
                              DownloadDependencies dependencies) {

        this.view = view;

        this.dependencies = dependencies;
        this.sessionHelper = dependencies.getAppUtils();
        this.updateHandler = dependencies.getUpdateHandler();
        this.downloadsObservable = dependencies.getDownloadsObservable();
        this.enabled = true;
        this.analytics = dependencies.getAnalytics();
        this.subscriptions = dependencies.createSubscriptions();
    }

    @Override
    public void resumeDownload(final DownloadAssetMetadata metadata,
                               final DownloadActions.DownloadErrorCallback callback,
                               final int initialProgress) {
        // Progress is reported to analytics before the manager is asked to resume, so it is sent
        // even if the resume later fails.
        getDownloadManager().onDownloadProgress(metadata, initialProgress);
        callback.resetState();
        // take(1) disposes the stream after the first manager, so resumeDownload runs once per
        // call even if the stream emits more managers.
        subscriptions.add(getObservable()
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnNext((Consumer<DownloadManager>) (manager) -> resumeAsset(metadata, manager))
            .take(1L)
            .subscribe((Consumer<DownloadManager>) AbstractDownloadPresenter::logResumed,
                (Consumer<Throwable>) AbstractDownloadPresenter::logResumeError,
                AbstractDownloadPresenter::logResumeCompleted)
        );
    }

    private static void resumeAsset(DownloadAssetMetadata metadata, DownloadManager manager) {
        manager.resumeDownload(metadata.getContentId());
    }

    private static void logResumed(DownloadManager manager) {
        timber.log.Timber.d("resumed download successfully on %s", Thread.currentThread().getName());
    }

    private static void logResumeError(Throwable throwable) {
        timber.log.Timber.e(throwable, "onResumeDownloadClick() error ");
    }

    private static void logResumeCompleted() {
        timber.log.Timber.d("onResumeDownloadClick() completed ");
        timber.log.Timber.d("onResumeDownloadClick() cleared subscription ");
    }

    @Override
    public void pauseDownload(final DownloadAssetMetadata metadata,
                              DownloadActions.DownloadErrorCallback callback,
                              int currentProgress) {
        // Unlike resume, the callback is reset before the analytics report; the manager call then
        // follows the same one-shot shape.
        callback.resetState();
        getDownloadManager().onDownloadPaused(metadata, currentProgress);
        subscriptions.add(getObservable()
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnNext((Consumer<DownloadManager>) (manager) -> pauseAsset(metadata, manager))
            .take(1L)
            .subscribe((Consumer<DownloadManager>) AbstractDownloadPresenter::logPaused,
                (Consumer<Throwable>) AbstractDownloadPresenter::logPauseError,
                AbstractDownloadPresenter::logPauseCompleted)

        );
    }

    private static void pauseAsset(DownloadAssetMetadata metadata, DownloadManager manager) {
        manager.pauseDownload(metadata.getContentId());
    }

    private static void logPaused(DownloadManager downloadManager) {
        timber.log.Timber.d("paused download successfully on %s", Thread.currentThread().getName());
    }

    private static void logPauseError(Throwable throwable) {
        timber.log.Timber.d("onPauseDownloadClick() error");
    }

    private static void logPauseCompleted() {
        timber.log.Timber.d("onPauseDownloadClick() completed");
        timber.log.Timber.d("onPauseDownloadClick() cleared subscription");
    }

    DownloadOperations newDownloadOperations() {
        // A new DownloadOperations is built per call, with the overridable completion callback and
        // a freshly created DownloadUiCallback.
        return dependencies.createOperations(getObservable(), createOperationsCallback(), getDownloadManager());
    }

    DownloadDependencies getDependencies() {
        return dependencies;
    }

    /**
     * Used by the try-again dialog action: the callback is reset first so the UI leaves its error
     * state before the download is queued again.
     */
    private void restartDownload(final DownloadAssetMetadata metadata, final DownloadActions.DownloadErrorCallback callback) {
        callback.resetState();
        startDownload(metadata, callback);
    }

    @Override
    public void subscribeUpdates(final DownloadAssetMetadata metadata,
                                 final DownloadActions.DownloadErrorCallback callback) {
        // No take here, so the subscription keeps running, and each manager emission adds another
        // content stream for the asset, merged by flatMap. Updates arrive on the main thread, and
        // the disposable is held by the callback rather than by subscriptions, so dispose() does
        // not stop it.
        callback.setDisposable(downloadsObservable
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMap((Function<DownloadManager, io.reactivex.ObservableSource<DownloadContentInfo>>) (manager) -> subscribeToAsset(metadata, manager))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe((Consumer<DownloadContentInfo>) contentInfo -> handleUpdate(callback, contentInfo),
                (Consumer<Throwable>) throwable -> handleUpdateError(metadata, callback, throwable)));
    }

    private static io.reactivex.ObservableSource<DownloadContentInfo> subscribeToAsset(DownloadAssetMetadata metadata, DownloadManager manager) {
        return manager.getDownloadContent(metadata.getContentId());
    }

    private void handleUpdate(DownloadActions.DownloadErrorCallback callback, DownloadContentInfo contentInfo) {
        DrmContentInfo drmInfo = contentInfo.getDrmContentInfo();
        if (drmInfo != null) {
            timber.log.Timber.d("Some updates for %s  - %s", contentInfo.getMetadata().getTitle(), drmInfo.getState());
        }
        handleContentInfo(callback, contentInfo);
    }

    /**
     * An error ends this update stream, so after it the asset gets no further updates until
     * subscribeUpdates is called again.
     */
    private void handleUpdateError(DownloadAssetMetadata metadata, DownloadActions.DownloadErrorCallback callback, Throwable throwable) {
        timber.log.Timber.e(throwable, "Error occurred on subscribeUpdates : %s", throwable.getMessage());
        recordError(metadata.getContentId(), throwable);

        callback.showError(false, throwable);
    }

    @Override
    public void retryFailedDownload(DownloadAssetMetadata metadata, DownloadActions.DownloadErrorCallback callback) {
        // Without a recorded error for the id nothing happens, so a retry tap on an asset that
        // never failed is ignored.
        if (errors.containsKey(metadata.getContentId())) {
            showErrorDialog(metadata, callback, errors.get(metadata.getContentId()));
        }
    }

    @Override
    public void showDownloadError(DownloadAssetMetadata metadata, DownloadActions.DownloadErrorCallback callback) {
        // Passes no throwable, so the shown model comes from ErrorMapper's handling of a null
        // error.
        showErrorDialog(metadata, callback, null);
    }

    private void showErrorDialog(final DownloadAssetMetadata metadata, final DownloadActions.DownloadErrorCallback callback, final Throwable error) {
        ErrorModelProvider provider = ErrorMapper.fromDownloadThrowable(error, PassLabelHelper.getPassName(metadata.getCategory()));
        // The playout decision is reported with false when the dialog opens; handleErrorAction
        // reports it again with true after the user picks an action.
        getDownloadManager().onPlayoutDecision(provider, false, metadata);

        ErrorModel errorModel = provider.toErrorModel();
        view.showDialog(errorModel, (dialog, errorAction) -> onErrorDialogAction(metadata, callback, provider, dialog, errorAction));
    }

    private void onErrorDialogAction(DownloadAssetMetadata metadata, DownloadActions.DownloadErrorCallback callback, ErrorModelProvider provider, DialogInterface dialog, ErrorAction errorAction) {
        handleErrorAction(errorAction, metadata, callback, provider);
    }

    void handleErrorAction(ErrorAction errorAction, DownloadAssetMetadata metadata, DownloadActions.DownloadErrorCallback callback, ErrorModelProvider provider) {
        // Only the two listed actions are handled; any other action closes the dialog without a
        // report or restart.
        switch (errorAction) {
            case ACTION_TRY_AGAIN_DOWNLOAD:
                restartDownload(metadata, callback);
                getDownloadManager().onPlayoutDecision(provider, true, metadata);
                break;
            case ACTION_OK_GOT_IT:
                getDownloadManager().onPlayoutDecision(provider, true, metadata);
                break;
        }
    }


    @Override
    public void disposeSubscription(DownloadActions.DownloadErrorCallback callback) {
        io.reactivex.disposables.Disposable subscription = callback.getDisposable();
        // A null or already disposed subscription is skipped, so repeated calls do nothing.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        getView().refresh();
    }

    @Override
    public void markNotInitiated(DownloadActions.DownloadErrorCallback callback) {
        // The state is set before resetState so the callback resets from NOT_INITIATED.
        callback.setState(DownloadState.NOT_INITIATED);
        callback.resetState();
    }

    /**
     * Attach listener to Download Events
     */
    @Override
    public void registerDownloadListener() {
        // Clearing here is what limits restartIfQueued to one re-registration per startDownload.
        queuedIds.clear();
        // The listener is registered under the subclass's page name; onRetry also calls
        // reloadDownloads after showing the dialog.
        dependencies.getListenerRegistry().onAttach(new DownloadContract.DownloadListener() {
            @Override
            public void onRetry(ErrorModel errorModel, DownloadActions.DownloadErrorDialogListener errorDialogListener) {
                showDialog(errorModel, errorDialogListener);
                reloadDownloads();
            }

            @Override
            public void onError(ErrorModel errorModel, DownloadActions.DownloadErrorDialogListener errorDialogListener) {
                showDialog(errorModel, errorDialogListener);
            }
        }, getDownloadCategory());
    }

    private void reloadDownloads() {
        // No take, so stopSyncTimer runs for every manager the stream emits until subscriptions
        // are disposed.
        subscriptions.add(getObservable()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe((Consumer<DownloadManager>) DownloadManager::stopSyncTimer, (Consumer<Throwable>) timber.log.Timber::e)
        );
    }

    private void showDialog(ErrorModel errorModel, DownloadActions.DownloadErrorDialogListener errorDialogListener) {
        // Clicks go to the given listener through invokeClick, which ignores them when the
        // listener is null.
        getView().showDialog(errorModel, (dialog, errorAction) -> invokeClick(errorDialogListener, dialog, errorAction));
    }

    private static void invokeClick(DownloadActions.DownloadErrorDialogListener errorDialogListener, DialogInterface dialog, ErrorAction errorAction) {
        if (errorDialogListener != null) {
            errorDialogListener.onClick(dialog, errorAction);
        }
    }

    @Override
    public void clearErrorFor(String assetId) {
        clearError(assetId);
    }

    @Override
    public void dispose() {
        subscriptions.dispose();
    }

    abstract PageName getDownloadCategory();

    /**
     * Progress stays -1 when there is no DRM info or DownloadState.isInProgress is false, and is
     * only used by the DOWNLOADING branch.
     */
    private void handleContentInfo(DownloadActions.DownloadErrorCallback callback, DownloadContentInfo contentInfo) {
        DrmContentInfo info = contentInfo.getDrmContentInfo();
        int progress = -1;
        if (info != null && DownloadState.isInProgress(info.getState())) {
            progress = DownloadProgressHelper.getDownloadProgress(info);
        }
        handleDownloadState(callback, contentInfo, progress);
    }

    private void handleDownloadState(DownloadActions.DownloadErrorCallback callback, DownloadContentInfo contentInfo, int progress) {
        DrmContentInfo info = contentInfo.getDrmContentInfo();
        // Content without DRM info is ignored entirely, so the callback state is not changed.
        if (info == null) {
            return;
        }
        DownloadState state = info.getState();
        // Whether the asset is playing is passed to every callback method as its focused flag.
        final boolean isFocused = contentInfo.isPlaying();

        timber.log.Timber.d("handleDownloadState for content : %s", state);

        // The raw state is always set first; states with no branch below get only this call.
        callback.setState(state);
        final DownloadAssetMetadata metadata = contentInfo.getMetadata();
        final String id = metadata.getContentId();
        if (state == DownloadState.DOWNLOADING) {
            clearError(id);
            callback.setProgress(progress, isFocused);
        } else if (state == DownloadState.COMPLETED) {
            // Only the exact category "KIDS" counts as kids; any other category is marked as
            // programme or series.
            if (metadata.getCategory().equals("KIDS")) {
                sessionHelper.markKidsEverDownloaded();
            } else {
                sessionHelper.markProgrammeOrSeriesEverDownloaded();
            }
            callback.setCompleted(isFocused);
            clearError(id);
            callback.setInfo(contentInfo, isFocused);
        } else if (state == DownloadState.FAILED) {
            // A null error is still stored under the id, so retryFailedDownload then opens the
            // dialog with a null throwable, as showDownloadError does.
            recordError(id, contentInfo.getError());
            callback.setError(isFocused, contentInfo.getError());
        } else if (state == DownloadState.BOOKING_FAILED) {
            // Booking failures keep any earlier recorded error, unlike the other non-failed
            // states.
            callback.setBookingFailed(isFocused);
        } else if (state == DownloadState.QUEUED || state == DownloadState.BOOKING) {
            clearError(id);
            restartIfQueued(contentInfo, state);
            callback.setQueued(isFocused);
        } else if (state == DownloadState.PAUSED) {
            clearError(id);
            callback.setPaused(isFocused);
        } else if (state == DownloadState.NOT_INITIATED) {
            callback.resetState();
        }
    }

    private void restartIfQueued(DownloadContentInfo contentInfo, DownloadState state) {
        // a queued download started from this screen registers the listener again
        if (state == DownloadState.QUEUED && queuedIds.contains(contentInfo.getMetadata().getContentId())) {
            registerDownloadListener();
        }
    }

    /**
     * Keeps only the latest throwable for an id; synchronized on the presenter, as is clearError.
     */
    private synchronized void recordError(String assetId, Throwable throwable) {
        if (errors.keySet().contains(assetId)) {
            errors.remove(assetId);
        }
        errors.put(assetId, throwable);
    }

    private synchronized void clearError(String assetId) {
        if (errors.keySet().contains(assetId)) {
            errors.remove(assetId);
        }
    }

    io.reactivex.Observable<DownloadManager> getObservable() {
        return downloadsObservable;
    }

    DownloadUiCallback getDownloadManager() {
        // A new DownloadUiCallback is created on every call; none is reused between actions.
        return analytics.create();
    }

    DownloadActions.DetailsView getView() {
        return view;
    }

    DownloadOperations.OnCompleteCallback createOperationsCallback() {
        // Default completion only logs; MyDownloadsPresenter overrides it to reload the list.
        return new DownloadOperations.OnCompleteCallback() {
            @Override
            public void onComplete() {
                timber.log.Timber.d("onCancelOrDeleteCompleted");
            }
        };
    }

    void startDownload(final DownloadAssetMetadata metadata, final DownloadActions.DownloadErrorCallback callback) {
        // The id is added before the request, and can be added twice if started twice.
        queuedIds.add(metadata.getContentId());
        DownloadUiCallback downloadUiCallback = analytics.create();
        // onDownloadCompleted is reported before the enqueue request is made.
        downloadUiCallback.onDownloadCompleted(metadata);
        // The first take(1) keeps one enqueue result; the second repeats that limit after the
        // switch to the main thread, where the update handler then loads on completion.
        subscriptions.add(getObservable()
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMap((Function<DownloadManager, io.reactivex.ObservableSource<Boolean>>) manager -> startAsset(metadata, manager))
            .take(1L)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .take(1L)
            .doOnComplete(this::notifyUpdateHandler)
            .subscribe((Consumer<Boolean>) (result) -> onStartSuccess(callback, result),
                (Consumer<Throwable>) AbstractDownloadPresenter::logStartError,
                AbstractDownloadPresenter::logStartComplete)
        );
    }

    private static io.reactivex.ObservableSource<Boolean> startAsset(DownloadAssetMetadata metadata, DownloadManager manager) {
        // A failed enqueue becomes a single false instead of an error, so logStartError only sees
        // errors from the manager stream itself.
        return manager.enqueueDownload(metadata)
            .onErrorResumeNext(io.reactivex.Observable.just(false));
    }

    private void notifyUpdateHandler() {
        if (updateHandler != null) {
            updateHandler.load();
        }
    }

    private static void onStartSuccess(DownloadActions.DownloadErrorCallback callback, Boolean result) {
        timber.log.Timber.d("download subscribe");
        // The callback is reset whether the enqueue result is true or false; the value is not
        // read.
        callback.resetState();
    }

    private static void logStartError(Throwable throwable) {
        timber.log.Timber.e(throwable, "Error occurred on startDownload : %s", throwable.getMessage());
    }

    private static void logStartComplete() {
        timber.log.Timber.d("download oncomplete");
    }
}
