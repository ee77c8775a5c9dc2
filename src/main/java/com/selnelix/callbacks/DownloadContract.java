package com.selnelix.callbacks;

import com.selnelix.domain.analytics.PageName;
import com.selnelix.downloads.DownloadManager;
import com.selnelix.view.model.ErrorModel;

import io.reactivex.Observable;

public interface DownloadContract {

    interface DownloadsObserver {
        /**
         * No-op observer to use instead of null, so onDownloadsChanged, onAttach and onDetach can
         * always be called without a null check.
         */
        DownloadsObserver EMPTY = new DownloadsObserver() {
            @Override
            public void onDownloadsChanged() {

            }

            @Override
            public void onAttach(final DownloadListener listener, final PageName pageName) {

            }

            @Override
            public void onDetach(final DownloadListener listener, final PageName pageName) {

            }
        };

        /**
         * Takes no arguments, so observers must fetch any changed state themselves.
         */
        void onDownloadsChanged();

        void onAttach(DownloadListener listener, PageName pageName);

        void onDetach(DownloadListener listener, PageName pageName);
    }

    interface DownloadListener {

        void onError(final ErrorModel error, final DownloadActions.DownloadErrorDialogListener downloadListener);

        void onRetry(ErrorModel error, DownloadActions.DownloadErrorDialogListener downloadListener);
    }

    interface DownloadManagerSource {

        boolean isSubscribed();

        boolean isEnabled();

        Observable<DownloadManager> observeDownloadManager();

    }
}
