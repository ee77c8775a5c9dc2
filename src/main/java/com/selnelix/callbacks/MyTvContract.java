package com.selnelix.callbacks;

public interface MyTvContract {

    /**
     * Display states for the download toggle. DownloadToggleListener receives the toggle's events.
     */
    interface DownloadToggleView {
        void showToggleOn();

        void hideToggle();

        void showError();

        void showUnavailable();
    }

    interface DownloadToggleListener {
        void onToggleOn();

        void onToggleOff();

        void onToggleChanged();
    }
}
