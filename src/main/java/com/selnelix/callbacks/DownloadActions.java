package com.selnelix.callbacks;

import android.content.DialogInterface;

import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.DownloadState;
import com.selnelix.error.ErrorAction;
import com.selnelix.view.model.ErrorModel;

import java.util.List;

public interface DownloadActions {

    /**
     * A click on a details page's download button: a paused download resumes, a downloading or
     * queued one pauses (the page has no row: position -1 for the analytics); with no download
     * yet, or a failed one, the download starts again; otherwise the controller shows the error
     * recorded for it, if any.
     */
    static void handleDownloadClick(DownloadState state,
                                    DownloadAssetMetadata metadata,
                                    DownloadController controller,
                                    DownloadErrorCallback callback) {
        if (DownloadState.isPaused(state)) {
            controller.resumeDownload(metadata, callback, -1);
        } else if (DownloadState.isDownloading(state) || DownloadState.isQueued(state)) {
            controller.pauseDownload(metadata, callback, -1);
        } else if (state == null || state == DownloadState.NOT_INITIATED || DownloadState.isFailed(state)) {
            controller.markNotInitiated(callback);
            controller.restartDownload(metadata, callback);
        } else {
            controller.retryFailedDownload(metadata, callback);
        }
    }

    /**
     * Supplies a presenter of type T on request.
     */
    interface PresenterSource<T extends DownloadPresenter> {
        T get();
    }

    /**
     * Adds release() to PresenterSource; callers that obtain presenters through it are expected to
     * call release when done with them.
     */
    interface ReleasablePresenterSource<T extends DownloadPresenter> extends PresenterSource<T> {

        void release();
    }

    /**
     * An activity that hands its download presenter to the fragments it hosts.
     */
    interface PresenterHost {
        DownloadPresenter getPresenter();
    }

    /**
     * The screen that hosts the downloads list and shows its own content once the list is ready.
     */
    interface ContentHost {
        void showContent();
    }

    interface DownloadPresenter {

        boolean isEnabled();

        void clearErrorFor(String assetId);

        void disposeSubscription(final DownloadErrorCallback callback);

        void markNotInitiated(final DownloadErrorCallback callback);

        void setEnabled(boolean flag);

        void registerDownloadListener();

        void dispose();

        void subscribeUpdates(DownloadAssetMetadata assetMetadata, DownloadErrorCallback callback);

        void retryFailedDownload(DownloadAssetMetadata assetMetadata, DownloadErrorCallback callback);

        void showDownloadError(DownloadAssetMetadata assetMetadata, DownloadErrorCallback callback);

        void resumeDownload(DownloadAssetMetadata assetMetadata, DownloadErrorCallback callback, final int progress);

        void pauseDownload(DownloadAssetMetadata assetMetadata, DownloadErrorCallback callback, final int progress);

    }

    /**
     * Adds selection and cancel requests on top of the whole DownloadPresenter contract.
     */
    interface DownloadController extends DownloadPresenter {

        void restartDownload(final DownloadAssetMetadata metadata, final DownloadErrorCallback callback);

        void showUnavailableError(DownloadErrorCallback callback);

        /**
         * A row's tap on its active download (downloading, queued or paused): a paused one
         * resumes, the others pause.
         */
        default void onActiveDownloadClicked(DownloadAssetMetadata metadata, DownloadErrorCallback callback, int position) {
            if (DownloadState.isPaused(callback.getState())) {
                resumeDownload(metadata, callback, position);
            } else {
                pauseDownload(metadata, callback, position);
            }
        }

        /**
         * A row's tap on its completed download plays it, through the row's own playout.
         */
        default void onCompletedDownloadClicked(DownloadAssetMetadata metadata, PickerCallbacks.ActionCallback<?> playout, int position) {
            playout.run();
        }
    }

    /**
     * A DownloadActionListener must also implement every DownloadPresenter method; position
     * identifies the list row an action or change refers to.
     */
    interface DownloadActionListener extends DownloadPresenter {

        void showDownloads();

        void refreshDownloads();

        void notifyDownloadsChanged();

        void deleteDownload(DownloadAssetMetadata metadata, DownloadErrorCallback callback, int position, int total);

        void updateDownloadState(DownloadContentInfo contentInfo, int position);

    }

    /**
     * Besides result and error reporting, this carries view state, the current DownloadState and
     * one held disposable.
     */
    interface DownloadErrorCallback {

        /**
         * Back to the idle (not downloaded) look.
         */
        void resetState();

        void setQueued(boolean animate);

        void setPaused(boolean animate);

        void setCompleted(boolean animate);

        /**
         * The download could not be booked: the error look without a throwable.
         */
        void setBookingFailed(boolean animate);

        void setProgress(final int progress, final boolean animate);

        /**
         * The download failed (state FAILED, or a delete that failed).
         */
        void setError(boolean animate, Throwable throwable);

        /**
         * The stream of updates for this download broke off with an error.
         */
        void showError(boolean animate, Throwable throwable);

        /**
         * The item with this asset id was removed.
         */
        void removeItem(String assetId);

        void setInfo(final DownloadContentInfo content, final boolean animate);

        void setState(final DownloadState state);

        /**
         * Stores the disposable for the running operation, so it can be read back through
         * getDisposable().
         */
        void setDisposable(io.reactivex.disposables.Disposable disposable);

        io.reactivex.disposables.Disposable getDisposable();

        DownloadState getState();

    }

    interface DownloadErrorDialogListener {

        void onClick(DialogInterface dialog, ErrorAction error);

    }

    interface ContentPresenter {

        void release();

    }

    /**
     * Extends DetailsView, so a MyDownloadsScreen must also handle refresh and showDialog.
     */
    interface MyDownloadsScreen extends DetailsView {

        void showLoading();

        void hideLoading();

        void showEmptyState();

        /**
         * No downloads to list: the empty state shows while the list is empty.
         */
        void onNoDownloads();

        void showList(List<DownloadContentInfo> contentInfo);

        void showDeleteDialog(DownloadErrorDialogListener downloadDialogListener);

        void showOfflineButtons();

    }

    interface DetailsView {

        void refresh();

        void showDialog(ErrorModel errorState, DownloadErrorDialogListener dialogListener);

    }

}
