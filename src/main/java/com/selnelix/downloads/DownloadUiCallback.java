/*
 * Callbacks through which download progress, state changes, failures, pauses, completion and
 * playout decisions reach the UI. Nested listeners cover rating checks, playout analytics and
 * playout changes.
 */
package com.selnelix.downloads;

import com.selnelix.analytics.events.AnalyticsPlaybackState;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.AnalyticsLabel;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.error.codes.ErrorModelProvider;

public interface DownloadUiCallback {
    void onDownloadsChanged();

    void onDownloadProgress(DownloadAssetMetadata metadata, int progress);

    void onDownloadStateChanged(DownloadContentInfo downloadContentInfo, int progress);

    void onDownloadFailed(DownloadContentInfo downloadContentInfo, int errorMessage, int errorCode);

    void onPlayoutDecision(ErrorModelProvider data, boolean isBlocked, DownloadAssetMetadata metadata);

    void onDownloadPaused(DownloadAssetMetadata metadata, int message);

    void onDownloadCompleted(DownloadAssetMetadata metadata);

    interface RatingCheckListener {
        void onRatingChecked(PageName pageName);
    }

    /**
     * DownloadPlayoutHandler calls this with DOWNLOAD_PLAYOUT_CONTINUE and CONTINUE when playback
     * is allowed, or with DOWNLOAD_PLAYOUT_CANCEL and CANCEL when it is refused.
     */
    interface PlayoutAnalyticsListener {
        void trackPlayoutEvent(AnalyticsEvent event, AnalyticsPlaybackState analyticsPlaybackState);
    }

    interface PlayoutListener {
        void onPlayoutChanged(AnalyticsLabel analyticsLabel);

        void onPlayoutContinued();

        void onPlayoutCancelled();
    }
}
