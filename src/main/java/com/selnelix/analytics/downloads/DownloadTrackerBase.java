/*
 * Shared helpers for download analytics. String builders turn DownloadAssetMetadata into
 * lower-cased show, series, episode and channel values, and reporting methods handle download pass
 * errors and failures. Each reporting path has the same shape: a method taking a Context defers to
 * AnalyticsHolder.notifyWhenBound, and an overload taking the AnalyticsTracker builds a page path
 * of the deep link plus the home page name, an action string of the deep link alone, and a
 * parameter map, then calls trackAction with PageName.DETAILS. The error kind decides the event:
 * the no-downloads pass and the download limit each get their own events, and every other failure
 * is a generic download failure.
 */
package com.selnelix.analytics.downloads;

import android.content.Context;

import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.analytics.AnalyticsTracker;
import com.selnelix.analytics.events.ContentSource;
import com.selnelix.domain.analytics.AnalyticsAction;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.AnalyticsKey;
import com.selnelix.domain.analytics.AnalyticsStatus;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.error.codes.ErrorResult;
import com.selnelix.services.AnalyticsHolder;
import com.selnelix.util.EnvironmentNameProvider;

import java.util.HashMap;
import java.util.Locale;

abstract class DownloadTrackerBase {

    /**
     * Created in the constructor, one instance per tracker.
     */
    EnvironmentNameProvider utilHelper;

    DownloadTrackerBase() {
        utilHelper = new EnvironmentNameProvider();
    }

    /**
     * Applies AnalyticsTracker.formatValue to the raw title; lower-casing happens in callers such
     * as episodePathOf.
     */
    String showTitleOf(final DownloadAssetMetadata item) {
        return AnalyticsTracker.formatValue(item.getTitle());
    }

    String channelNameOf(final DownloadAssetMetadata item) {
        return item.getChannelName() != null ? item.getChannelName()
                .toLowerCase(Locale.ROOT) : "";

    }

    /**
     * Unlike seasonPathOf, the season and episode segments are always added, even for zero, so
     * season 0 episode 0 gives "season0" and "episode0"; lower-casing uses the default locale.
     */
    String seasonEpisodePath(final DownloadAssetMetadata item) {
        return new AnalyticsPathHelper(false).addSegment(seriesPathOf(item))
                .addSegment("season" + item.getSeasonNumber())
                .addSegment("episode" + item.getEpisodeNumber())
                .toString()
                .toLowerCase();
    }

    /**
     * Returns the lower-cased section path, or an empty string when it is null.
     */
    String videoTitleOf(final DownloadAssetMetadata item) {
        return item.getSectionPath() != null ? item.getSectionPath()
                .toLowerCase(Locale.ROOT) : "";
    }

    String seriesPathOf(final DownloadAssetMetadata assetMetadata) {
        return AnalyticsTracker.formatValue(assetMetadata.getSeriesTitle());
    }

    /**
     * Formatted title, then the SEASON status text plus the number when positive, then the EPISODE
     * status text plus the number when positive; a non-positive number adds an empty segment
     * instead.
     */
    String episodePathOf(final DownloadAssetMetadata assetMetadata) {

        return new AnalyticsPathHelper(false).addSegment(showTitleOf(assetMetadata))
                .addSegment(assetMetadata.getSeasonNumber() > 0 ? AnalyticsStatus.SEASON.getStatus() + Integer.toString(assetMetadata.getSeasonNumber()) : "")
                .addSegment(assetMetadata.getEpisodeNumber() > 0 ? AnalyticsStatus.EPISODE.getStatus() + Integer.toString(assetMetadata.getEpisodeNumber()) : "")
                .toString()
                .toLowerCase(Locale.ROOT);

    }

    /**
     * Same as episodePathOf but led by the formatted series title; trackFailure uses it for
     * episodes.
     */
    String seasonPathOf(final DownloadAssetMetadata assetMetadata) {

        return new AnalyticsPathHelper(false).addSegment(seriesPathOf(assetMetadata))
                .addSegment(assetMetadata.getSeasonNumber() > 0 ? AnalyticsStatus.SEASON.getStatus() + Integer.toString(assetMetadata.getSeasonNumber()) : "")
                .addSegment(assetMetadata.getEpisodeNumber() > 0 ? AnalyticsStatus.EPISODE.getStatus() + Integer.toString(assetMetadata.getEpisodeNumber()) : "")
                .toString()
                .toLowerCase(Locale.ROOT);

    }

    /**
     * Only NO_DOWNLOADS_PASS and SPS_DOWNLOAD_LIMIT send an event; any other kind, and a null
     * kind, sends nothing because equals is called on the constant. Both cases send a click on the
     * details page with the OK status.
     */
    void trackPassError(Context context, ErrorResult errorResult, String deepLink) {
        if (ErrorResult.SpsErrorKind.NO_DOWNLOADS_PASS.equals(errorResult.getError())) {
            trackPassError(context, AnalyticsEvent.PASS_ENTITLEMENT_ERROR_CLICK, PageName.DETAILS, AnalyticsStatus.OK.getStatus(), AnalyticsAction.CLICK.getAction(), deepLink);
        } else if (ErrorResult.SpsErrorKind.SPS_DOWNLOAD_LIMIT.equals(errorResult.getError())) {
            trackPassError(context, AnalyticsEvent.DOWNLOAD_LIMIT_CLICK, PageName.DETAILS, AnalyticsStatus.OK.getStatus(), AnalyticsAction.CLICK.getAction(), deepLink);
        }
    }

    /**
     * Defers the click event until AnalyticsHolder supplies a tracker; the lambda passes all
     * arguments through unchanged.
     */
    private void trackPassError(Context context,
                                AnalyticsEvent analyticsEvent,
                                PageName pageName,
                                String status,
                                String linkAction,
                                String deeplink) {
        AnalyticsHolder.notifyWhenBound(context, tracker ->
                trackPassError(deeplink, pageName, status, linkAction, analyticsEvent, tracker));
    }

    private static void trackPassError(String deeplink,
                                       PageName pageName,
                                       String status,
                                       String linkAction,
                                       AnalyticsEvent analyticsEvent,
                                       AnalyticsTracker tracker) {
        HashMap<AnalyticsKey, String> params = new HashMap<>();
        AnalyticsPathHelper actionPathHelper = new AnalyticsPathHelper(true);
        AnalyticsPathHelper pathHelper = new AnalyticsPathHelper(true);
        // The page path is the deep link then the home page name, while the action string built
        // below holds the deep link alone.
        pathHelper.addSegment(deeplink).addSegment(PageName.HOME.getPageName());
        // Downloads label, page name, two separators with nothing between, status, then link
        // action; for both pass cases the string ends with the OK status and the click action.
        String linkDetails = new AnalyticsPathHelper(false).append(ContentSource.DOWNLOADS.getLabel())
                .addSeparator()
                .append(pageName.getPageName())
                .addSeparator()
                .addSeparator()
                .append(status)
                .addSeparator()
                .append(linkAction)
                .toString();

        actionPathHelper.addSegment(deeplink);
        params.put(AnalyticsKey.KEY_LINK_DETAILS, linkDetails);
        tracker.trackAction(analyticsEvent, pathHelper, actionPathHelper.toString(), PageName.DETAILS, params);
    }

    /**
     * Pass-related kinds report a display or load event with a fixed status text; everything else
     * becomes DOWNLOAD_GENERIC_FAILURE, which also carries the item's details.
     */
    protected void trackDownloadFailure(Context context, ErrorResult errorResult, String deeplink, DownloadAssetMetadata assetMetadata) {
        int errorCode = errorResult.getErrorCode();
        if (ErrorResult.SpsErrorKind.NO_DOWNLOADS_PASS.equals(errorResult.getError())) {
            trackPassError(context, AnalyticsEvent.PASS_ENTITLEMENT_ERROR_DISPLAY, errorCode, AnalyticsStatus.MONTH_PASS.getStatus(), deeplink);
        } else if (ErrorResult.SpsErrorKind.SPS_DOWNLOAD_LIMIT.equals(errorResult.getError())) {
            trackPassError(context, AnalyticsEvent.DOWNLOAD_LIMIT_LOAD, errorCode, AnalyticsStatus.LIMIT_REACHED.getStatus(), deeplink);
        } else {
            // Falls back to the generic error status when the error kind, its error model or the
            // model's message is null; otherwise the message becomes the status text.
            String downloadErrorName = AnalyticsStatus.DOWNLOAD_GENERIC_ERROR.getStatus();
            if (errorResult.getError() != null &&
                    errorResult.getError().toErrorModel() != null &&
                    errorResult.getError()
                            .toErrorModel()
                            .getMessage() != null) {
                downloadErrorName = errorResult.getError()
                        .toErrorModel()
                        .getMessage();
            }
            trackFailure(context, AnalyticsEvent.DOWNLOAD_GENERIC_FAILURE, errorCode, downloadErrorName, deeplink, assetMetadata);
        }
    }

    private void trackPassError(Context context,
                                AnalyticsEvent analyticsEvent,
                                int errorCode,
                                String status,
                                String deeplink) {

        AnalyticsHolder.notifyWhenBound(context, tracker -> trackPassError(deeplink, errorCode, status, analyticsEvent, tracker));
    }

    /**
     * Fills only KEY_ERROR and no item details, so pass errors need no metadata.
     */
    private static void trackPassError(String deeplink, int errorCode, String status, AnalyticsEvent analyticsEvent, AnalyticsTracker tracker) {

        HashMap<AnalyticsKey, String> params = new HashMap<>();
        AnalyticsPathHelper pathHelper = new AnalyticsPathHelper(true);
        AnalyticsPathHelper actionPathHelper = new AnalyticsPathHelper(true);

        pathHelper.addSegment(deeplink)
                .addSegment(PageName.HOME.getPageName());
        actionPathHelper.addSegment(deeplink);

        // Download label, the error code or an empty field when it is negative, then the status;
        // code 7 gives the label, "7" and the status, while code -1 leaves the middle field empty.
        String errorDetails = new AnalyticsPathHelper(false).append(ContentSource.DOWNLOAD.getLabel())
                .addSeparator()
                .append(errorCode >= 0 ? String.valueOf(errorCode) : "")
                .addSeparator()
                .append(status)
                .toString();

        params.put(AnalyticsKey.KEY_ERROR, errorDetails);

        tracker.trackAction(analyticsEvent, pathHelper, actionPathHelper.toString(), PageName.DETAILS, params);
    }

    private void trackFailure(Context context,
                              AnalyticsEvent analyticsEvent,
                              int errorCode, String status,
                              String deeplink,
                              final DownloadAssetMetadata item) {

        AnalyticsHolder.notifyWhenBound(context, tracker -> trackFailure(deeplink, item, errorCode, status, analyticsEvent, tracker));
    }

    /**
     * item must be non-null; its title must be non-null when the episode number is not positive,
     * because replace and toLowerCase are called on it, and for episodes the series title must be
     * non-null.
     */
    private void trackFailure(String deeplink,
                              DownloadAssetMetadata item,
                              int errorCode,
                              String status,
                              AnalyticsEvent analyticsEvent,
                              AnalyticsTracker tracker) {

        HashMap<AnalyticsKey, String> params = new HashMap<>();
        AnalyticsPathHelper pathHelper = new AnalyticsPathHelper(true);
        AnalyticsPathHelper actionPathHelper = new AnalyticsPathHelper(true);

        // For non-episodes, colons are removed from the title before lower-casing, so "Part: One"
        // becomes "part one"; episodes use the series title, changed only in case.
        pathHelper
                .addSegment(deeplink)
                .addSegment((item.getEpisodeNumber() > 0 ? item.getSeriesTitle() : item.getTitle().replace(":", "")).toLowerCase());

        actionPathHelper.addSegment(deeplink);

        String seriesTitle = seriesPathOf(item);
        String showTitle = showTitleOf(item);
        String videoTitle;

        // Episodes take the series-led path; other items take the title-led path.
        if (item.getEpisodeNumber() > 0) {
            videoTitle = seasonPathOf(item);
        } else {
            videoTitle = episodePathOf(item);
        }

        String channel = channelNameOf(item);
        // The feature string is the download label, the failed status and a trailing separator,
        // the same shape DownloadCompleteTracker builds with the complete status.
        String feature = new AnalyticsPathHelper(false).append(ContentSource.DOWNLOAD.getLabel())
                .addSeparator()
                .append(AnalyticsStatus.FAILED.getStatus())
                .addSeparator()
                .toString();

        String errorDetails = new AnalyticsPathHelper(false).append(ContentSource.DOWNLOAD.getLabel())
                .addSeparator()
                .append(errorCode >= 0 ? String.valueOf(errorCode) : "")
                .addSeparator()
                .append(status)
                .toString();

        params.put(AnalyticsKey.KEY_ERROR, errorDetails);
        // An empty series path falls back to the formatted title.
        params.put(AnalyticsKey.KEY_SHOW_TITLE, seriesTitle.isEmpty() ? showTitle : seriesTitle);
        params.put(AnalyticsKey.KEY_VIDEO_TITLE, videoTitle);
        params.put(AnalyticsKey.KEY_CHANNEL_NAME, channel);
        params.put(AnalyticsKey.KEY_DOWNLOAD_FEATURE, feature);
        params.put(AnalyticsKey.KEY_CONTENT_ID, item.getContentId());

        tracker.trackAction(analyticsEvent, pathHelper, actionPathHelper.toString(), PageName.DETAILS, params);
    }
}
