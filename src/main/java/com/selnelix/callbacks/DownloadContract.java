package com.selnelix.callbacks;

import com.selnelix.domain.analytics.PageName;
import com.selnelix.downloads.DownloadManager;
import com.selnelix.view.model.ErrorModel;

import io.reactivex.Observable;

public interface DownloadContract {

    interface DownloadsObserver {
        /**
         * No-op observer to use instead of null, so onAttach, onDetach and onResume can always be
         * called without a null check.
         */
        DownloadsObserver EMPTY = new DownloadsObserver() {
            @Override
            public void onAttach(final DownloadListener listener, final PageName pageName) {

            }

            @Override
            public void onDetach() {

            }

            @Override
            public void onResume(final DownloadListener listener, final PageName pageName) {

            }
        };

        void onAttach(DownloadListener listener, PageName pageName);

        void onDetach();

        void onResume(DownloadListener listener, PageName pageName);
    }

    interface DownloadListener {

        void onError(final ErrorModel error, final DownloadActions.DownloadErrorDialogListener downloadListener);

        void onRetry(ErrorModel error, DownloadActions.DownloadErrorDialogListener downloadListener);
    }

    /**
     * Network, feature and download-manager state that the download presenters read.
     */
    interface Environment {

        boolean isOnMobileData();

        boolean isDownloadsFeatureEnabled();

        Observable<DownloadManager> getDownloadItems();

    }
}
