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

    interface DownloadPresenter {

        boolean isDownloading();

        void onAssetSelected(String assetId);

        void onCancelled(final DownloadErrorCallback callback);

        void onErrorDismissed(final DownloadErrorCallback callback);

        void setDownloadsEnabled(boolean flag);

        void onStart();

        void onStop();

        void cancelDownload(DownloadAssetMetadata assetMetadata, DownloadErrorCallback callback);

        void pauseDownload(DownloadAssetMetadata assetMetadata, DownloadErrorCallback callback);

        void removeDownload(DownloadAssetMetadata assetMetadata, DownloadErrorCallback callback);

        void retryDownload(DownloadAssetMetadata assetMetadata, DownloadErrorCallback callback, final int type);

        void startDownload(DownloadAssetMetadata assetMetadata, DownloadErrorCallback callback, final int type);

    }

    /**
     * Adds selection and cancel requests on top of the whole DownloadPresenter contract.
     */
    interface DownloadController extends DownloadPresenter {

        void onSelected(final DownloadAssetMetadata metadata, final DownloadErrorCallback callback);

        void onCancelRequested(DownloadErrorCallback callback);
    }

    /**
     * A DownloadActionListener must also implement every DownloadPresenter method; position
     * identifies the list row an action or change refers to.
     */
    interface DownloadActionListener extends DownloadPresenter {

        void onRefresh();

        void onDownloadsLoaded();

        void onDownloadAction(DownloadAssetMetadata metadata, DownloadErrorCallback callback, int type, int position);

        void onContentChanged(DownloadContentInfo contentInfo, int position);

    }

    /**
     * Besides result and error reporting, this carries view state, the current DownloadState and
     * one held disposable.
     */
    interface DownloadErrorCallback {

        void clear();

        void setVisible(boolean isLoadingProgressBarVisible);

        void setEnabled(boolean isCancelHintVisible);

        void setLoading(boolean isDownloadInProgressVisible);

        void setSelected(boolean isCancelIconVisible);

        void onProgress(final int progress, final boolean isAvailable);

        void onResult(boolean b, Throwable throwable);

        void onAssetId(String assetId);

        void onContentState(final DownloadContentInfo content, final boolean isDeleted);

        void onFailure(boolean b, Throwable validator);

        void onStateChanged(final DownloadState state);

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

        void onContentReady();

    }

    /**
     * Extends DetailsView, so a MyDownloadsScreen must also handle onDataLoaded and showError.
     */
    interface MyDownloadsScreen extends DetailsView {

        void onRefresh();

        void onBack();

        void showEmpty();

        void showDownloads(List<DownloadContentInfo> contentInfo);

        void setErrorListener(DownloadErrorDialogListener downloadDialogListener);

        void showErrorState();

    }

    interface DetailsView {

        void onDataLoaded();

        void showError(ErrorModel errorState, DownloadErrorDialogListener dialogListener);

    }

}
