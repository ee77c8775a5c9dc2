/*
 * Watches a stream of download updates and sends a DOWNLOAD_COMPLETE analytics action for each one
 * whose DRM state is COMPLETED. subscribe replaces any earlier subscription and onDownloadInfo
 * filters by state. trackComplete then hands the item's metadata to
 * AnalyticsHolder.notifyWhenBound, whose callback builds paths and parameters from the metadata
 * and sends them. trackComplete can also be called directly for a single item.
 */
package com.selnelix.analytics.downloads;

import android.content.Context;

import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.analytics.AnalyticsTracker;
import com.selnelix.analytics.events.ContentSource;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.AnalyticsKey;
import com.selnelix.domain.analytics.AnalyticsStatus;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.DownloadState;
import com.selnelix.services.AnalyticsHolder;

import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Locale;

public class DownloadCompleteTracker {
    /**
     * Holds the current stream subscription so that a later subscribe call can dispose it; it
     * stays null until the first subscribe.
     */
    private Disposable subscription;
    private Context context;

    public DownloadCompleteTracker(Context context) {
        this.context = context;
    }

    public void subscribe(Flowable<DownloadContentInfo> downloadList) {
        // Disposing first keeps at most one live subscription, so a new stream does not report
        // alongside the old one.
        if (subscription != null) {
            subscription.dispose();
        }
        // Stream errors go to Timber; after an error the Flowable has terminated, and no further
        // completions are reported until subscribe is called again.
        subscription = downloadList.subscribe(
                this::onDownloadInfo,
                DownloadCompleteTracker::logError
        );
    }

    private void onDownloadInfo(DownloadContentInfo downloadContentInfo) {
        DownloadState state = downloadContentInfo.getDrmContentInfo().getState();
        // Every emission in the COMPLETED state sends an event, so a download emitted as completed
        // more than once is reported each time.
        if (state == DownloadState.COMPLETED) {
            trackComplete(downloadContentInfo.getMetadata());
        }
    }

    private static void logError(Throwable throwable) {
        timber.log.Timber.e(throwable);
    }

    public void trackComplete(final DownloadAssetMetadata item) {
        AnalyticsHolder.notifyWhenBound(context, tracker -> trackComplete(item, tracker));
    }

    private void trackComplete(DownloadAssetMetadata item, AnalyticsTracker tracker) {
        HashMap<AnalyticsKey, String> params = new HashMap<>();
        // The page path is the lower-cased section path then the title from titleOf; the action
        // string is the section path alone.
        AnalyticsPathHelper pathHelper = new AnalyticsPathHelper(true);
        AnalyticsPathHelper actionPathHelper = new AnalyticsPathHelper(true);

        String id = idOf(item);
        String title = titleOf(item);

        pathHelper.addSegment(id)
                .addSegment(title);
        actionPathHelper.addSegment(id);

        String showTitle;
        String seriesTitle = seriesPathOf(item);
        String episode = episodePathOf(item);
        String videoTitle;

        // A positive episode number selects the series-led path, otherwise the item's own title
        // leads. For season 2, episode 3, the last two segments are the SEASON status text
        // followed by 2 and the EPISODE status text followed by 3; non-positive numbers give empty
        // segments.
        if (item.getEpisodeNumber() > 0) {
            videoTitle = seasonEpisodePath(item);
        } else {
            videoTitle = seasonEpisodeTitle(item);
        }

        String channel = channelNameOf(item);
        // The feature string is the download label, the complete status and a trailing separator.
        String feature = new AnalyticsPathHelper(false).append(ContentSource.DOWNLOAD.getLabel())
                .addSeparator()
                .append(AnalyticsStatus.COMPLETE.getStatus())
                .addSeparator()
                .toString();
        // An empty series path falls back to the lower-cased title, so items without a series
        // title still get a show title.
        showTitle = seriesTitle.isEmpty() ? episode : seriesTitle;

        params.put(AnalyticsKey.KEY_SHOW_TITLE, showTitle);
        params.put(AnalyticsKey.KEY_VIDEO_TITLE, videoTitle);
        params.put(AnalyticsKey.KEY_CHANNEL_NAME, channel);
        params.put(AnalyticsKey.KEY_DOWNLOAD_FEATURE, feature);
        params.put(AnalyticsKey.KEY_CONTENT_ID, item.getContentId());


        tracker.trackAction(AnalyticsEvent.DOWNLOAD_COMPLETE,
                pathHelper,
                actionPathHelper.toString(),
                PageName.DETAILS,
                params);
    }

    private String titleOf(final DownloadAssetMetadata item) {
        // A positive episode number picks the lower-cased series title; otherwise the formatted
        // title is used.
        return item != null && item.getEpisodeNumber() > 0 ? item.getSeriesTitle()
                .toLowerCase() : AnalyticsTracker.formatValue(item.getTitle());
    }

    /**
     * Title, season and episode segments in that order, lower-cased with Locale.ROOT so the output
     * does not depend on the device language.
     */
    private String seasonEpisodeTitle(DownloadAssetMetadata item) {
        String episodePath = episodePathOf(item);
        return new AnalyticsPathHelper(false).addSegment(episodePath)
                .addSegment(item.getSeasonNumber() > 0 ? AnalyticsStatus.SEASON.getStatus() + Integer.toString(item.getSeasonNumber()) : "")
                .addSegment(item.getEpisodeNumber() > 0 ? AnalyticsStatus.EPISODE.getStatus() + Integer.toString(item.getEpisodeNumber()) : "")
                .toString()
                .toLowerCase(Locale.ROOT);
    }

    /**
     * Same shape as seasonEpisodeTitle, but led by the series path instead of the title.
     */
    private String seasonEpisodePath(final DownloadAssetMetadata item) {
        String seriesTitle = seriesPathOf(item);
        return new AnalyticsPathHelper(false).addSegment(seriesTitle)
                .addSegment(item.getSeasonNumber() > 0 ? AnalyticsStatus.SEASON.getStatus() + Integer.toString(item.getSeasonNumber()) : "")
                .addSegment(item.getEpisodeNumber() > 0 ? AnalyticsStatus.EPISODE.getStatus() + Integer.toString(item.getEpisodeNumber()) : "")
                .toString()
                .toLowerCase(Locale.ROOT);
    }

    private String seriesPathOf(final DownloadAssetMetadata item) {
        AnalyticsPathHelper series = new AnalyticsPathHelper(false);
        series.append(AnalyticsTracker.formatValue(item.getSeriesTitle()));
        return series.toString()
                .toLowerCase(Locale.ROOT);
    }

    private String episodePathOf(final DownloadAssetMetadata item) {
        AnalyticsPathHelper episode = new AnalyticsPathHelper(false);
        episode.append(AnalyticsTracker.formatValue(item.getTitle()));
        return episode.toString()
                .toLowerCase(Locale.ROOT);
    }

    private String channelNameOf(final DownloadAssetMetadata item) {
        return item.getChannelName() != null ? item.getChannelName()
                .toLowerCase(Locale.ROOT) : "";

    }

    /**
     * Lower-cased section path, or an empty string when it is null; used as the first page-path
     * segment and as the action string.
     */
    private String idOf(final DownloadAssetMetadata item) {
        return item.getSectionPath() != null ? item.getSectionPath()
                .toLowerCase(Locale.ROOT) : "";
    }
}
