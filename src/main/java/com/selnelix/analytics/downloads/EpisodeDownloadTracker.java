/*
 * Turns download lifecycle callbacks for episodes into analytics events. Start, progress and pause
 * each go through trackDownloadAction, which waits for AnalyticsHolder.notifyWhenBound to supply a
 * tracker and then has sendDownloadEvent build the paths and key map. Playout decisions go to the
 * inherited trackPassError or trackDownloadFailure, chosen by the passed flag. The failure,
 * state-change and list-change callbacks do nothing. The only state kept is the context passed in,
 * and titles come from the inherited metadata helpers.
 */
package com.selnelix.analytics.downloads;

import android.content.Context;

import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.analytics.AnalyticsTracker;
import com.selnelix.analytics.events.ContentSource;
import com.selnelix.analytics.events.UserAction;
import com.selnelix.domain.analytics.AnalyticsAction;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.AnalyticsKey;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.downloads.DownloadUiCallback;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.error.codes.ErrorModelProvider;
import com.selnelix.error.codes.ErrorResult;
import com.selnelix.services.AnalyticsHolder;

import java.util.HashMap;

class EpisodeDownloadTracker extends DownloadTrackerBase implements DownloadUiCallback
{

    /**
     * Kept as given, not converted to the application context, and handed to every notifyWhenBound
     * and error-tracking call.
     */
    private Context context;

    EpisodeDownloadTracker(Context context)
    {
        this.context = context;
    }

    @Override
    public void onDownloadCompleted(DownloadAssetMetadata metadata)
    {
        // Progress -1 is the value sendDownloadEvent checks for, so the progress slot in the
        // link-details string is left empty for this event.
        trackDownloadAction(metadata, -1, AnalyticsEvent.DOWNLOAD_START, UserAction.START);
    }

    @Override
    public void onPlayoutDecision(ErrorModelProvider errorModel, boolean passed, DownloadAssetMetadata metadata)
    {
        // Built once before the branch, so the pass and failure paths both report the same result.
        ErrorResult result = ErrorResult.of(errorModel);
        if (passed)
        {
            trackPassError(context, result, videoTitleOf(metadata));
        } else
        {
            trackDownloadFailure(context, result, videoTitleOf(metadata), metadata);
        }
    }

    @Override
    public void onDownloadsChanged()
    {
    }

    @Override
    public void onDownloadProgress(DownloadAssetMetadata metadata, int progress)
    {
        // Every progress callback sends a separate resume event carrying the current progress
        // value, so frequent progress updates produce as many events.
        trackDownloadAction(metadata, progress, AnalyticsEvent.DOWNLOADS_RESUME, UserAction.RESUME);
    }

    @Override
    public void onDownloadFailed(DownloadContentInfo info, int state, int errorCode)
    {
    }

    @Override
    public void onDownloadPaused(DownloadAssetMetadata metadata, int progress)
    {
        trackDownloadAction(metadata, progress, AnalyticsEvent.DOWNLOAD_PAUSE, UserAction.PAUSE);
    }

    @Override
    public void onDownloadStateChanged(DownloadContentInfo info, int state)
    {
    }

    /**
     * The lambda captures these arguments, so the event is built from them whenever
     * notifyWhenBound hands over a tracker, not necessarily during this call.
     */
    private void trackDownloadAction(final DownloadAssetMetadata metadata, final int progress, final AnalyticsEvent event, final UserAction userAction)
    {
        AnalyticsHolder.notifyWhenBound(context, tracker -> sendDownloadEvent(metadata, progress, userAction, event, tracker));
    }

    private void sendDownloadEvent(DownloadAssetMetadata metadata, int progress, UserAction userAction, AnalyticsEvent event, AnalyticsTracker tracker)
    {
        HashMap<AnalyticsKey, String> analyticsData = new HashMap<>();
        AnalyticsPathHelper pathBuilder = new AnalyticsPathHelper(true);
        String showTitle = showTitleOf(metadata);
        String episodeTitle = videoTitleOf(metadata);
        AnalyticsPathHelper pathForEpisode = new AnalyticsPathHelper(true);
        // addSegment changes the helper in place, so the path becomes episode title followed by
        // the series path without reassigning it.
        pathForEpisode
                .addSegment(episodeTitle)
                .addSegment(seriesPathOf(metadata));
        // Five slots joined by separators: downloads label, details page, progress, show title and
        // click action. With progress 40 the middle slot reads "40"; with -1 it is empty and two
        // separators sit next to each other.
        String linkDetails = new AnalyticsPathHelper(false)
                .append(ContentSource.DOWNLOADS.getLabel())
                .addSeparator()
                .append(PageName.DETAILS.getPageName())
                .addSeparator()
                .append(progress != -1 ? String.valueOf(progress) : "")
                .addSeparator()
                .append(showTitle)
                .addSeparator()
                .append(AnalyticsAction.CLICK.getAction())
                .toString();

        // Ends with a separator after the user-action label, so the value always has a trailing
        // separator.
        String downloadFeature = new AnalyticsPathHelper(false)
                .append(ContentSource.DOWNLOAD.getLabel())
                .addSeparator()
                .append(userAction.getLabel())
                .addSeparator()
                .toString();

        // Holds only the episode title; its string is sent as the page name, while pathForEpisode
        // with the series path is the helper passed to trackAction.
        pathBuilder.addSegment(episodeTitle);

        analyticsData.put(AnalyticsKey.KEY_LINK_DETAILS, linkDetails);
        analyticsData.put(AnalyticsKey.KEY_CHANNEL_NAME, channelNameOf(metadata));
        analyticsData.put(AnalyticsKey.KEY_CONTENT_ID, metadata.getContentId());
        // The show-title key takes the series path, not the showTitle local, which feeds only the
        // link details.
        analyticsData.put(AnalyticsKey.KEY_SHOW_TITLE, seriesPathOf(metadata));
        analyticsData.put(AnalyticsKey.KEY_VIDEO_TITLE, seasonEpisodePath(metadata));
        // The online-status key carries the environment name reported by the inherited utilHelper.
        analyticsData.put(AnalyticsKey.KEY_ONLINE_STATUS, utilHelper.getEnvironmentName());
        analyticsData.put(AnalyticsKey.KEY_DOWNLOAD_FEATURE, downloadFeature);

        tracker.trackAction(event,
                pathForEpisode,
                pathBuilder.toString(),
                PageName.DETAILS,
                analyticsData);
    }

}
