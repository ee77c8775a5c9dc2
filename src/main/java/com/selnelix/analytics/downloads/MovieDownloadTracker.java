/*
 * Turns download lifecycle callbacks for movies into analytics events, in the same way as the
 * episode tracker. Start, progress and pause are deferred through AnalyticsHolder.notifyWhenBound
 * and then built by sendDownloadEvent. Playout decisions go to the inherited pass or failure
 * tracking. Unlike the episode version, paths sit under the movies page and the video title comes
 * from the seasonEpisodePath override in this class.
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
import java.util.Locale;

class MovieDownloadTracker extends DownloadTrackerBase implements DownloadUiCallback
{

    private Context context;

    MovieDownloadTracker(Context context)
    {
        this.context = context;
    }

    @Override
    public void onDownloadCompleted(DownloadAssetMetadata metadata)
    {
        // Passes -1 as progress, so the progress slot in the link details is left empty.
        trackDownloadAction(metadata, -1, AnalyticsEvent.DOWNLOAD_START, UserAction.START);
    }

    @Override
    public void onPlayoutDecision(ErrorModelProvider errorModel, boolean passed, DownloadAssetMetadata metadata)
    {
        // One ErrorResult serves both branches, so pass and failure report the same result.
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
        // Every progress callback sends its own resume event with the current progress.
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

    private void trackDownloadAction(final DownloadAssetMetadata metadata, final int progress, final AnalyticsEvent event, final UserAction userAction)
    {
        // The captured values are used whenever the tracker becomes available, not necessarily
        // during this call.
        AnalyticsHolder.notifyWhenBound(context, tracker -> sendDownloadEvent(metadata, progress, userAction, event, tracker));
    }

    private void sendDownloadEvent(DownloadAssetMetadata metadata, int progress, UserAction userAction, AnalyticsEvent event, AnalyticsTracker tracker)
    {
        HashMap<AnalyticsKey, String> analyticsData = new HashMap<>();
        AnalyticsPathHelper pathBuilder = new AnalyticsPathHelper(true);
        String showTitle = showTitleOf(metadata);
        // Calls the override below, so this is the formatted movie title followed by two empty
        // slots, not a real season and episode.
        String episodeTitle = seasonEpisodePath(metadata);
        AnalyticsPathHelper pathForEpisode = new AnalyticsPathHelper(true);
        // The path is the movies page then the show title, while pathBuilder below holds only the
        // movies page and is sent as the page name.
        pathForEpisode
                .addSegment(PageName.MOVIES.getPageName())
                .addSegment(showTitle);
        // Same five-slot layout as the episode tracker; progress 25 gives "25" in the third slot,
        // and -1 leaves it empty.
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
        // Ends with a trailing separator after the user-action label.
        String downloadFeature = new AnalyticsPathHelper(false)
                .append(ContentSource.DOWNLOAD.getLabel())
                .addSeparator()
                .append(userAction.getLabel())
                .addSeparator()
                .toString();

        pathBuilder.addSegment(PageName.MOVIES.getPageName());

        analyticsData.put(AnalyticsKey.KEY_LINK_DETAILS, linkDetails);
        analyticsData.put(AnalyticsKey.KEY_CHANNEL_NAME, channelNameOf(metadata));
        analyticsData.put(AnalyticsKey.KEY_CONTENT_ID, metadata.getContentId());
        // Unlike the episode tracker, the show-title key carries showTitle itself.
        analyticsData.put(AnalyticsKey.KEY_SHOW_TITLE, showTitle);
        analyticsData.put(AnalyticsKey.KEY_VIDEO_TITLE, episodeTitle);
        analyticsData.put(AnalyticsKey.KEY_DOWNLOAD_FEATURE, downloadFeature);
        analyticsData.put(AnalyticsKey.KEY_ONLINE_STATUS, utilHelper.getEnvironmentName());

        tracker.trackAction(event,
                pathForEpisode,
                pathBuilder.toString(),
                PageName.DETAILS,
                analyticsData);
    }

    /**
     * Replaces the inherited version for movies: the formatted title followed by two separators,
     * leaving both later slots empty, then lower-cased with Locale.ROOT. Any call through this
     * instance, including one made by inherited code, gets this version.
     */
    @Override
    String seasonEpisodePath(DownloadAssetMetadata metadata)
    {
        return new AnalyticsPathHelper(false)
                .addSegment(AnalyticsTracker.formatValue(metadata.getTitle()))
                .addSeparator()
                .addSeparator()
                .toString()
                .toLowerCase(Locale.ROOT);
    }

}
