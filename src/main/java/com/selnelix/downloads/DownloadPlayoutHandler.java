package com.selnelix.downloads;

import com.selnelix.analytics.events.AnalyticsPlaybackState;
import com.selnelix.callbacks.DownloadListeners;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.util.ParentalControl;
import com.selnelix.util.UserSessionStore;

/**
 * Handles a download request in order: playback warning check, then content rating, then the
 * playerView action chosen by the rating result.
 */
public class DownloadPlayoutHandler implements DownloadListeners.VideoMetaDataListener {
    private DownloadListeners.DownloadsStateListener playerListener;
    private DownloadUiCallback.PlayoutAnalyticsListener callback;
    private UserSessionStore deviceInfo;
    private DownloadListeners.VideoMetaDataContract playerView;

    public DownloadPlayoutHandler(DownloadListeners.VideoMetaDataContract playerView, UserSessionStore deviceInfo, DownloadUiCallback.PlayoutAnalyticsListener callback) {
        // The state listener is optional and is null-checked before every use. The analytics
        // callback is used without a check, so it must be provided.
        this(playerView, null, deviceInfo, callback);
    }

    public DownloadPlayoutHandler(DownloadListeners.VideoMetaDataContract playerView, final DownloadListeners.DownloadsStateListener listener,
                                  UserSessionStore deviceInfo, DownloadUiCallback.PlayoutAnalyticsListener callback) {
        this.playerView = playerView;
        this.playerListener = listener;
        this.deviceInfo = deviceInfo;
        this.callback = callback;
    }

    @Override
    public void checkDownloadPlayback(final VideoMetaData videoMetaData) {
        // Until the playback warning is marked shown, the listener is told the download is
        // blocked and the options are shown instead of running the rating check.
        if (isDownloadBlocked()) {
            if (playerListener != null) {
                playerListener.hideLoading();
            }
            playerView.showDownloadPlaybackWarning(videoMetaData);
        } else {
            checkContentRating(videoMetaData);
        }
    }

    private boolean isDownloadBlocked() {
        return !deviceInfo.isKidsDownloadsPlaybackWarningShown();
    }

    void checkContentRating(VideoMetaData videoMetaData) {
        // The download's rating is read from getStreamUrl and compared with playerView's minimum
        // rating.
        String downloadContentRating = videoMetaData.getStreamUrl();
        timber.log.Timber.d("dload content rating -> %s", downloadContentRating);
        String currentContentRating = playerView.getUserAgent();
        timber.log.Timber.d("min parental content rating -> %s", currentContentRating);
        boolean isContentRestricted = ParentalControl.isContentRestricted(currentContentRating, downloadContentRating);
        if (isContentRestricted) {
            playerView.onPinRequired(videoMetaData);
        } else {
            startDownload(videoMetaData);
        }
    }

    @Override
    public void continueDownloadPlayback(VideoMetaData videoMetaData, boolean allow) {
        // On allow: rating check, continue analytics and listener, then the kids downloads
        // playback warning is marked shown. On deny, only the cancel analytics and listener run.
        if (allow) {
            checkContentRating(videoMetaData);
            notifyPlayout(AnalyticsEvent.DOWNLOAD_PLAYOUT_CONTINUE, AnalyticsPlaybackState.CONTINUE);
            if (playerListener != null) playerListener.showLoading();
            deviceInfo.markKidsDownloadsPlaybackWarningShown();
        } else {
            notifyPlayout(AnalyticsEvent.DOWNLOAD_PLAYOUT_CANCEL, AnalyticsPlaybackState.CANCEL);
            if (playerListener != null) playerListener.onFinish();
        }
    }

    private void notifyPlayout(final AnalyticsEvent event, final AnalyticsPlaybackState action) {
        callback.trackPlayoutEvent(event, action);
    }

    private void startDownload(VideoMetaData videoMetaData) {
        playerView.playVideo(videoMetaData);
    }
}
