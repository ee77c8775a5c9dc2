package com.selnelix.callbacks;

import com.selnelix.player.model.VideoMetaData;

public interface DownloadListeners {

    /**
     * The screen that plays content and asks for a download's playout decision.
     */
    interface VideoMetaDataContract {
        void playVideo(VideoMetaData videoMetaData);

        /**
         * The content must pass the parental PIN first.
         */
        void onPinRequired(VideoMetaData videoMetaData);

        /**
         * Asks whether a download may be played; the answer goes back through
         * VideoMetaDataListener.continueDownloadPlayback.
         */
        void showDownloadPlaybackWarning(VideoMetaData videoMetaData);

        String getUserAgent();
    }

    interface VideoMetaDataListener {

        void continueDownloadPlayback(VideoMetaData videoMetaData, boolean resumed);

        void checkDownloadPlayback(VideoMetaData videoMetaData);
    }

    /**
     * The screen's loading state while a download's playout is decided, and its end when the
     * playout is cancelled.
     */
    interface DownloadsStateListener {

        void hideLoading();

        void showLoading();

        void onFinish();

    }
}
