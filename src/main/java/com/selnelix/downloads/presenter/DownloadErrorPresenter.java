/*
 * Decides whether, when and how to show DRM download errors, namely disk full and mobile data
 * disabled, on the screen currently attached. onAttach registers onDrmEvent with the DRM source
 * and may show the current suspension, onResume re-checks it, and onDetach drops the listener and
 * pending checks. Except for a live disk-full event, an error is shown only after
 * evaluateQueuedError confirms that a queued download exists. Events that arrive while the player
 * is attached are deferred through two flags and replayed from the current DRM state when an
 * ordinary screen next attaches. Showing any error marks the DRM source notified, which stops
 * attach-time checks from repeating it.
 */
package com.selnelix.downloads.presenter;

import android.content.DialogInterface;

import com.selnelix.callbacks.DownloadContract;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.downloads.DownloadManager;
import com.selnelix.downloads.drm.DrmEventSource;
import com.selnelix.downloads.errors.DownloadErrorCode;
import com.selnelix.downloads.errors.DownloadException;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.DownloadState;
import com.selnelix.downloads.model.DrmContentInfo;
import com.selnelix.downloads.DownloadUiCallback.RatingCheckListener;
import com.selnelix.error.ErrorAction;
import com.selnelix.error.ErrorMapper;
import com.selnelix.player.PlayerActivity;
import com.selnelix.startup.StartupActivity;
import com.selnelix.view.model.ErrorModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

/**
 * {@link com.selnelix.callbacks.DownloadContract.DownloadsObserver} implementation for showing and handling
 * download-related errors (e.g. disk full, 3G disabled).
 */
public class DownloadErrorPresenter implements DownloadContract.DownloadsObserver {


    DownloadContract.Environment environment;
    /**
     * Null between onDetach and the next onAttach, and showOrDefer drops DRM events while it is
     * null.
     */
    private DownloadContract.DownloadListener view;

    /**
     * Records only that an event arrived during playback; the replay reads the DRM source again
     * rather than keeping the event's values.
     */
    private boolean errorPending = false;
    /**
     * Set when a PlayerActivity detaches; a replay needs both this and errorPending.
     */
    private boolean playerDismissed;

    private DrmEventSource drmManager;
    private RatingCheckListener downloadStore;

    private PageName pageName;

    /**
     * Holds the queued-error subscriptions; clear() disposes them but leaves the container usable
     * for the next attach.
     */
    private CompositeDisposable disposables;

    public DownloadErrorPresenter(
            DrmEventSource drmManager,
            RatingCheckListener downloadStore,
            DownloadContract.Environment environment) {
        this.drmManager = drmManager;
        this.downloadStore = downloadStore;
        this.environment = environment;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void onAttach(DownloadContract.DownloadListener listener,
                         PageName pageName) {

        // When the feature is off nothing registers, and onDetach and onResume bail out the same
        // way.
        if(!environment.isDownloadsFeatureEnabled()) {
            return;
        }

        this.view = listener;
        this.pageName = pageName;
        this.drmManager.setListener(this::onDrmEvent);
        // Returning from the player with a deferred event: flags are reset first so the replay
        // happens once, and isNotified is not consulted on this path.
        if (isOrdinaryScreen(view) && playerDismissed && errorPending) {
            resetFlags();
            handleDrmError(view,
                    drmManager.getSuspendReason(),
                    drmManager.getQueueState(),
                    false);
        } else {
            // Without a deferral, an ordinary screen shows the current state only if no error has
            // yet marked the DRM source notified.
            if (isOrdinaryScreen(this.view)
                    && !drmManager.isNotified()) {
                handleDrmError(view,
                        drmManager.getSuspendReason(),
                        drmManager.getQueueState(),
                        false);
            }
        }
    }

    private void onDrmEvent(DrmEventSource.SuspendReason reason,
                    DrmEventSource.QueueState queueState,
                    DrmEventSource.SourceType sourceType) {
        // Uses the view attached when the event fires, which may be null.
        showOrDefer(view, reason, queueState);
    }

    @Override
    public void onDetach() {

        if(!environment.isDownloadsFeatureEnabled()) {
            return;
        }

        if(view instanceof PlayerActivity) {
            playerDismissed = true;
        }
        view = null;
        drmManager.clearListener();
        // Cancels queued-error checks still running, since they hold the listener captured at call
        // time and would otherwise show on the detached screen.
        disposables.clear();
    }

    @Override
    public void onResume(DownloadContract.DownloadListener listener, PageName pageName) {

        if(!environment.isDownloadsFeatureEnabled()) {
            return;
        }

        // Uses the passed listener for display; view itself is not updated here.
        this.pageName = pageName;
        DrmEventSource.SuspendReason suspendReason = drmManager.getSuspendReason();
        DrmEventSource.QueueState queueState = drmManager.getQueueState();

        if (isSuspended(queueState) &&
                isStorageIssue(suspendReason)) {
            handleDrmError(listener,
                    suspendReason,
                    queueState,
                    false);
        } else if(environment.isOnMobileData()) {
            // Even when DRM is not suspended, being on mobile data shows the plain 3G error as
            // long as something is queued.
            evaluateQueuedError(listener, 20, threeGDisabledError());
        }
    }

    /**
     * Returns true for insufficient storage and for both network reasons, and false for null or
     * any other reason.
     */
    private boolean isStorageIssue(DrmEventSource.SuspendReason suspendReason) {

        if (suspendReason == null) {
            return false;
        }

        switch (suspendReason) {
            case DRM_INSUFFICIENT_STORAGE:
            case DRM_NETWORK_NOT_AVAILABLE:
            case DRM_3G_DISABLED:
                return true;
            default:
                return false;
        }
    }

    private boolean isSuspended(DrmEventSource.QueueState queueState) {
        return queueState != null &&
                queueState == DrmEventSource.QueueState.DRM_SUSPENDED;
    }

    /**
     * Acts only when the queue is DRM_SUSPENDED. For example, DRM_INSUFFICIENT_STORAGE with
     * showErrorNow true shows the dialog at once, while with false it waits for the queued check.
     * Network reasons always go through the queued check as a plain error. Given DRM_3G_DISABLED,
     * showErrorNow false and no mobile data, nothing is shown.
     */
    private void handleDrmError(DownloadContract.DownloadListener listener,
                                DrmEventSource.SuspendReason reason,
                                DrmEventSource.QueueState state,
                                boolean showErrorNow) {
        if (DrmEventSource.QueueState.DRM_SUSPENDED == state) {
            if (DrmEventSource.SuspendReason.DRM_INSUFFICIENT_STORAGE == reason) {
                if(showErrorNow) {
                    showErrorByCode(listener, 10, diskFullError());
                } else {
                    evaluateQueuedError(listener, 10, diskFullError());
                }
            } else if(isNetworkRelated(reason) && showErrorNow) {
                evaluateQueuedError(listener, 20, threeGDisabledError());
            } else if(isNetworkRelated(reason) && environment.isOnMobileData()) {
                evaluateQueuedError(listener, 20, threeGDisabledError());
            }
        }
    }

    private ErrorModel diskFullError() {
        // A new model is built on each call by wrapping the code in a DownloadException and
        // mapping it through ErrorMapper.
        return ErrorMapper.fromDownloadThrowable(DownloadException.create(DownloadErrorCode.ERROR_THROWN_DISK_FULL), "").toErrorModel();
    }

    private ErrorModel threeGDisabledError() {
        return ErrorMapper.fromDownloadThrowable(DownloadException.create(DownloadErrorCode.ERROR_THROWN_3G_DISABLED), "").toErrorModel();
    }

    /**
     * Player and startup screens are excluded from attach-time display; the player defers instead.
     */
    private boolean isOrdinaryScreen(DownloadContract.DownloadListener listener) {
        return !(listener instanceof PlayerActivity) &&
            !(listener instanceof StartupActivity);
    }

    private void showOrDefer(DownloadContract.DownloadListener listener,
                             DrmEventSource.SuspendReason suspendReason,
                             DrmEventSource.QueueState queueState) {
        if(listener != null) {
            // The player never shows these errors directly; it only sets errorPending.
            if (listener instanceof PlayerActivity) {
                errorPending = true;
            } else {
                handleDrmError(listener, suspendReason, queueState, true);
            }
        }
    }

    /**
     * Marking notified makes onAttach skip the same suspension on later screens.
     */
    private void releaseDrm() {
        if(drmManager != null) {
            drmManager.markNotified();
        }
    }

    /**
     * reason must not be null, because switching on a null enum throws NullPointerException.
     */
    private boolean isNetworkRelated(DrmEventSource.SuspendReason reason) {
        boolean isNetworkRelated;
        switch (reason) {
            case DRM_NETWORK_NOT_AVAILABLE:
                // A lost network counts only while on mobile data, so losing Wi-Fi alone shows
                // nothing.
                isNetworkRelated = environment.isOnMobileData();
                break;
            case DRM_3G_DISABLED:
                isNetworkRelated = true;
                break;
            default:
                isNetworkRelated = false;
                break;
        }
        return isNetworkRelated;
    }

    private void showDialogError(final DownloadContract.DownloadListener view,
                                 final ErrorModel errorModel) {
        if (view != null) {
            // The dialog's callback routes its actions to onErrorDialogAction, and the DRM source
            // is marked notified once the dialog is handed to the view.
            view.onRetry(errorModel, this::onErrorDialogAction);
            releaseDrm();
        }
    }

    /**
     * Handles the actions of the displayed error dialog.
     */
    private void onErrorDialogAction(DialogInterface dialog, ErrorAction action) {
        // Only ACTION_FINISH_OK has an effect; every other action does nothing.
        switch (action) {
            case ACTION_FINISH_OK:
                downloadStore.onRatingChecked(pageName);
                break;
        }
    }

    private void showError(final DownloadContract.DownloadListener view,
                           final ErrorModel errorModel) {
        if (view != null) {
            // A plain error gets no action callback.
            view.onError(errorModel, null);
            releaseDrm();
        }
    }

    private void resetFlags() {
        playerDismissed = false;
        errorPending = false;
    }

    /*
        Display a "Queued" state download error UNLESS there are no matching queued downloads
     */
    private void evaluateQueuedError(DownloadContract.DownloadListener listener, int downloadErrorType, ErrorModel error) {
        // Each DownloadManager emission is flattened to its download list, reduced to a queued
        // flag and delivered on the main thread, with upstream work subscribed on io. Every later
        // emission repeats the check and can show the error again until the stream ends or
        // onDetach clears it.
        Disposable disposable = environment.getDownloadItems()
                .flatMap(DownloadManager::getDownloadList)
                .map(this::hasQueuedDownloads)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(queued -> applyQueuedError(listener, downloadErrorType, error, queued),
                        DownloadErrorPresenter::logEvaluationError);
        disposables.add(disposable);
    }

    private void applyQueuedError(DownloadContract.DownloadListener listener,
                                  int downloadErrorType,
                                  ErrorModel error,
                                  Boolean queued) {
        // The flag comes from map over a primitive boolean, so unboxing it cannot hit null.
        if(queued) {
            showErrorByCode(listener, downloadErrorType, error);
        }
    }

    private static void logEvaluationError(Throwable throwable) {
        // Only the message is logged, so the stack trace is lost.
        Timber.e("evaluateQueuedErrorAfterCheckingDownloads failed due to %s",
                throwable.getMessage());
    }

    /**
     * Returns true at the first entry whose DrmContentInfo is QUEUED, ignores entries with no DRM
     * info, and returns false for an empty list.
     */
    private boolean hasQueuedDownloads(List<DownloadContentInfo> downloadInfoList) {
        boolean hasQueuedDownloads = false;

        for(DownloadContentInfo downloadContentInfo : downloadInfoList) {
            DrmContentInfo drmContentInfo = downloadContentInfo.getDrmContentInfo();
            if(drmContentInfo != null &&
                    drmContentInfo.getState() == DownloadState.QUEUED) {
                hasQueuedDownloads = true;
                break;
            }
        }

        return hasQueuedDownloads;
    }

    // 10 shows the error as a dialog with actions, 20 as a plain error
    private void showErrorByCode(DownloadContract.DownloadListener listener, int downloadErrorType, ErrorModel error) {
        // Any type other than 10 or 20 shows nothing.
        if(downloadErrorType == 10) {
            showDialogError(listener, error);
        } else if(downloadErrorType == 20) {
            showError(listener, error);
        }
    }
}
