/*
 * Turns download-screen callbacks into analytics actions for the kids section. Most callbacks
 * capture their inputs and pass a lambda to AnalyticsHolder.notifyWhenBound; the matching send
 * method runs once that lambda receives a tracker, builds page-name and previous-page helpers plus
 * an attribute map, and finishes with one trackAction or trackDownloadsPage call. Link-detail
 * strings are assembled segment by segment through AnalyticsPathHelper, with small builder methods
 * for the delete, asset, tile, toggle and navigation paths. The only state held is the context,
 * used for binding and for reading resources; utilHelper and videoTitleOf come from the base
 * class, and onPlayoutDecision delegates to its error-tracking methods.
 */
package com.selnelix.analytics.downloads;

import android.content.Context;

import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.analytics.AnalyticsTracker;
import com.selnelix.analytics.events.AnalyticsContentType;
import com.selnelix.analytics.events.ContentSource;
import com.selnelix.analytics.events.UserAction;
import com.selnelix.domain.analytics.AnalyticsAction;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.AnalyticsKey;
import com.selnelix.domain.analytics.AnalyticsLabel;
import com.selnelix.domain.analytics.AnalyticsStatus;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.downloads.DownloadUiCallback;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.SpsContentInfo;
import com.selnelix.error.codes.ErrorModelProvider;
import com.selnelix.error.codes.ErrorResult;
import com.selnelix.services.AnalyticsHolder;
import com.selnelix.util.TimeFormatter;

import java.util.HashMap;

/**
 * Implements both the general download UI callback and the playout listener; every handler reports
 * under the kids section.
 */
class DownloadsTracker extends DownloadTrackerBase implements DownloadUiCallback, DownloadUiCallback.PlayoutListener {
    /**
     * Used to bind to the analytics holder and, in getResourceLabel, to read resources for the
     * expiry text.
     */
    private Context context;

    DownloadsTracker(Context context) {
        this.context = context;
    }

    @Override
    public void onPlayoutDecision(ErrorModelProvider errorModelProvider, boolean passError, DownloadAssetMetadata downloadAssetMetadata) {
        // The error result is built before branching, so both paths report the same wrapped error
        // under the kids page name.
        ErrorResult plistError = ErrorResult.of(errorModelProvider);
        // passError selects the pass-error report; otherwise the failure report also receives the
        // asset metadata.
        if (passError) {
            trackPassError(context, plistError, PageName.KIDS.getPageName());
        } else {
            trackDownloadFailure(context, plistError, PageName.KIDS.getPageName(), downloadAssetMetadata);
        }
    }


    @Override
    public void onDownloadsChanged() {
        // Any change to the downloads list reports a page view of the kids downloads grid rather
        // than an action.
        AnalyticsHolder.notifyWhenBound(context, analytics -> sendGridView(analytics));
    }

    /**
     * Static, since it needs neither the context nor utilHelper.
     */
    private static void sendGridView(AnalyticsTracker analytics) {
        AnalyticsPathHelper pageNameHlpr = new AnalyticsPathHelper(true);
        AnalyticsPathHelper oldPageTypeHlpr = new AnalyticsPathHelper(true);

        // The same helper is passed both as an object and as its string, so the page name and the
        // third argument always match.
        pageNameHlpr
                .addSegment(PageName.KIDS.getPageName())
                .addSegment(PageName.MY_DOWNLOADS.getPageName());

        oldPageTypeHlpr.addSegment(PageName.KIDS.getPageName());

        // Launch analytics
        analytics.trackDownloadsPage(
                pageNameHlpr,
                oldPageTypeHlpr.toString(),
                pageNameHlpr.toString(),
                PageName.GRID
        );
    }

    @Override
    public void onDownloadProgress(DownloadAssetMetadata downloadAssetMetadata, int position) {
        // The list position travels with the metadata into the lambda; sendResume shifts it to
        // one-based.
        AnalyticsHolder.notifyWhenBound(context, analytics -> sendResume(position, downloadAssetMetadata, analytics));
    }

    private void sendResume(int position, DownloadAssetMetadata downloadAssetMetadata, AnalyticsTracker analytics) {
        HashMap<AnalyticsKey, String> attributes = new HashMap<>();

        AnalyticsPathHelper pageNameHlpr = new AnalyticsPathHelper(true);
        AnalyticsPathHelper oldPageTypeHlpr = new AnalyticsPathHelper(true);

        pageNameHlpr.addSegment(PageName.KIDS.getPageName()).addSegment(PageName.MY_DOWNLOADS.getPageName());
        oldPageTypeHlpr.addSegment(PageName.KIDS.getPageName());

        AnalyticsPathHelper status = new AnalyticsPathHelper(false);
        // The position is written one-based: a tile at index 0 appears as 1, index 4 as 5.
        // buildAssetLink, by contrast, writes the raw index.
        status.append(ContentSource.DOWNLOADS.getLabel())
                .addSeparator()
                .append(PageName.DETAILS.getPageName())
                .addSeparator()
                .append(String.valueOf(position + 1))
                .addSeparator()
                .append(UserAction.RESUME.getLabel())
                .addSeparator()
                .append(AnalyticsAction.CLICK.getAction());

        // With null metadata, only online status and download feature are sent; link details and
        // all asset fields are skipped, so the event carries no position.
        if (downloadAssetMetadata != null) {
            attributes.put(AnalyticsKey.KEY_LINK_DETAILS, status.toString());

            // A missing channel or content id falls back to a single space, whereas a missing
            // series title falls back to an empty string; a present channel and title are
            // lowercased but the content id is kept as is.
            String channelName = " ";
            if (downloadAssetMetadata.getChannelName() != null) {
                channelName = downloadAssetMetadata.getChannelName().toLowerCase();
            }
            attributes.put(AnalyticsKey.KEY_CHANNEL_NAME, channelName);

            String contentId = " ";
            if (downloadAssetMetadata.getContentId() != null) {
                contentId = downloadAssetMetadata.getContentId();
            }
            attributes.put(AnalyticsKey.KEY_CONTENT_ID, contentId);

            String showTitle = "";
            if (downloadAssetMetadata.getSeriesTitle() != null) {
                showTitle = downloadAssetMetadata.getSeriesTitle().toLowerCase();
            }
            attributes.put(AnalyticsKey.KEY_SHOW_TITLE, showTitle);

            attributes.put(AnalyticsKey.KEY_VIDEO_TITLE, videoTitleOf(downloadAssetMetadata));
        }
        attributes.put(AnalyticsKey.KEY_ONLINE_STATUS, utilHelper.getEnvironmentName());

        // The feature path ends with a trailing separator after the resume label, with nothing
        // appended after it.
        String downloadFeature = new AnalyticsPathHelper(false)
                .append(ContentSource.DOWNLOAD.getLabel())
                .addSeparator()
                .append(UserAction.RESUME.getLabel())
                .addSeparator()
                .toString();
        attributes.put(AnalyticsKey.KEY_DOWNLOAD_FEATURE, downloadFeature);
        // Reported with the details page enum while the page name helper holds the kids and
        // my-downloads segments.
        analytics.trackAction(AnalyticsEvent.DOWNLOADS_RESUME, pageNameHlpr,
                oldPageTypeHlpr.toString(),
                PageName.DETAILS,
                attributes);
    }

    @Override
    public void onDownloadStateChanged(DownloadContentInfo downloadContentInfo, int position) {

        // Values are read on the calling thread before deferring; the transaction id stays a
        // single space when either the sps info or its id is missing.
        String transactionId = " ";
        SpsContentInfo spsContentInfo = downloadContentInfo.getSpsContentInfo();
        if (spsContentInfo != null && spsContentInfo.getTransactionId() != null) {
            transactionId = spsContentInfo.getTransactionId();
        }


        String episodeTypeTitle = " ";
        // getMetadata must not return null here, since it is dereferenced for both title and
        // channel.
        if (downloadContentInfo.getMetadata().getTitle() != null) {
            episodeTypeTitle = downloadContentInfo.getMetadata().getTitle();
        }

        String channel = " ";
        if (downloadContentInfo.getMetadata().getChannelName() != null) {
            channel = downloadContentInfo.getMetadata().getChannelName();
        }

        // Copies into effectively final locals, as Java requires for variables captured by the
        // lambda.
        String finalEpisodeTypeTitle = episodeTypeTitle;
        String finalChannel = channel;
        String finalTransactionId = transactionId;
        AnalyticsHolder.notifyWhenBound(context, analytics -> sendMyDownloadsAssetClick(position, finalEpisodeTypeTitle, finalChannel, finalTransactionId, analytics));
    }

    /**
     * Builds the asset-click action: my-downloads page name, kids previous page, and attributes
     * for link details, tile, play origin and online status.
     */
    private void sendMyDownloadsAssetClick(int position, String episodeTypeTitle, String channel, String transactionId, AnalyticsTracker analytics) {
        HashMap<AnalyticsKey, String> attributes = new HashMap<>();

        AnalyticsPathHelper pageNameHlpr = new AnalyticsPathHelper(true);
        AnalyticsPathHelper oldPageTypeHlpr = new AnalyticsPathHelper(true);

        pageNameHlpr.addSegment(PageName.KIDS.getPageName()).addSegment(PageName.MY_DOWNLOADS.getPageName());
        oldPageTypeHlpr.addSegment(PageName.KIDS.getPageName());

        // The asset link uses the raw zero-based position and the title without lowercasing.
        String status = buildAssetLink(position, episodeTypeTitle);

        attributes.put(AnalyticsKey.KEY_LINK_DETAILS, status);

        // The tile link puts the grid coordinates first (see formatGridPosition), followed by
        // channel and transaction id as passed in.
        String myDownloadTileClicked = buildTileLink(position, channel, transactionId);

        attributes.put(AnalyticsKey.KEY_TILE_CLICKED, myDownloadTileClicked);

        // Play origin repeats the page-name segments but through a helper constructed with false.
        AnalyticsPathHelper playOriginHlpr = new AnalyticsPathHelper(false);
        playOriginHlpr.addSegment(PageName.KIDS.getPageName()).addSegment(PageName.MY_DOWNLOADS.getPageName());

        attributes.put(AnalyticsKey.KEY_PLAY_ORIGIN, playOriginHlpr.toString());

        attributes.put(AnalyticsKey.KEY_ONLINE_STATUS, utilHelper.getEnvironmentName());


        // Launch analytics
        analytics.trackAction(
                AnalyticsEvent.MY_DOWNLOADS_ASSET_CLICK,
                pageNameHlpr,
                oldPageTypeHlpr.toString(),
                PageName.MY_DOWNLOADS,
                attributes);
    }


    @Override
    public void onDownloadFailed(DownloadContentInfo downloadContentInfo, int position, int expiryTime) {
        // A failed download is reported as a delete click event through sendDelete, carrying the
        // position and expiry time.
        AnalyticsHolder.notifyWhenBound(context, analytics -> sendDelete(downloadContentInfo, position, expiryTime, analytics));
    }

    private void sendDelete(DownloadContentInfo downloadContentInfo, int reference, int expiryTime, AnalyticsTracker analytics) {
        // Can be null if sps info is present without an id; HashMap stores that null as the value.
        String transactionId = getTransactionId(downloadContentInfo);

        HashMap<AnalyticsKey, String> attributes = new HashMap<>();

        AnalyticsPathHelper pageNameHlpr = new AnalyticsPathHelper(true);
        AnalyticsPathHelper oldPageTypeHlpr = new AnalyticsPathHelper(true);

        // Page name uses the downloads segment, while the link details below name the grid page.
        pageNameHlpr.addSegment(PageName.KIDS.getPageName()).addSegment(PageName.DOWNLOADS.getPageName());
        oldPageTypeHlpr.addSegment(PageName.KIDS.getPageName());

        // reference is the list position from onDownloadFailed, written into the path unchanged.
        String deleteLinkDetails = buildDeletePath(reference);

        attributes.put(AnalyticsKey.KEY_LINK_DETAILS, deleteLinkDetails);
        attributes.put(AnalyticsKey.KEY_ONLINE_STATUS, utilHelper.getEnvironmentName());

        // Feature path: download source, delete label, then the lowercased expiry text, which is
        // empty when formatting fails.
        String downloadFeature = new AnalyticsPathHelper(false)
                .append(ContentSource.DOWNLOAD.getLabel())
                .addSeparator()
                .append(UserAction.DELETE.getLabel())
                .addSeparator()
                .append(getResourceLabel(expiryTime))
                .toString();

        attributes.put(AnalyticsKey.KEY_DOWNLOAD_FEATURE, downloadFeature);
        attributes.put(AnalyticsKey.KEY_TRANSACTION_ID, transactionId);

        // Metadata must be non-null; its content id is stored unchanged, null included.
        DownloadAssetMetadata metadata = downloadContentInfo.getMetadata();
        attributes.put(AnalyticsKey.KEY_CONTENT_ID, metadata.getContentId());

        String showTitle = "";
        if (metadata.getSeriesTitle() != null) {
            showTitle = metadata.getSeriesTitle().toLowerCase();
        }
        attributes.put(AnalyticsKey.KEY_SHOW_TITLE, showTitle);

        attributes.put(AnalyticsKey.KEY_VIDEO_TITLE, videoTitleOf(metadata));

        // Unlike sendResume, a missing channel here becomes an empty string rather than a space.
        String channelName = "";
        if (metadata.getChannelName() != null) {
            channelName = metadata.getChannelName().toLowerCase();
        }

        attributes.put(AnalyticsKey.KEY_CHANNEL_NAME, channelName);


        // Launch analytics
        analytics.trackAction(
                AnalyticsEvent.DOWNLOAD_DELETE_CLICK,
                pageNameHlpr,
                oldPageTypeHlpr.toString(),
                PageName.GRID,
                attributes);
    }

    /**
     * Returns empty when no sps info exists, otherwise whatever id it holds, which may itself be
     * null.
     */
    private String getTransactionId(DownloadContentInfo downloadContentInfo) {
        String transactionId = "";
        SpsContentInfo spsContentInfo = downloadContentInfo.getSpsContentInfo();
        if (spsContentInfo != null) {
            transactionId = spsContentInfo.getTransactionId();
        }
        return transactionId;
    }

    private String getResourceLabel(int expiryTime) {
        String resourceLabel = "";
        // Any exception from formatting or lowercasing, such as a null formatted value, is
        // swallowed so the delete event is still sent with an empty label.
        try {
            resourceLabel = TimeFormatter.formatExpiry(context.getResources(), expiryTime).toLowerCase();
        } catch (Exception e) {
            // Falls back to an empty label
        }
        return resourceLabel;
    }


    /**
     * Builds downloads, grid, the reference as given, delete, then click; reference 2 yields 2 in
     * the third position.
     */
    private String buildDeletePath(int reference) {
        AnalyticsPathHelper status = new AnalyticsPathHelper(false);
        status.append(ContentSource.DOWNLOADS.getLabel())
                .addSeparator()
                .append(PageName.GRID.getPageName())
                .addSeparator()
                .append(String.valueOf(reference))
                .addSeparator()
                .append(UserAction.DELETE.getLabel())
                .addSeparator()
                .append(AnalyticsAction.CLICK.getAction());

        return status.toString();
    }

    /**
     * Builds my-downloads source, kids page, raw position, episode title and click; index 0 stays
     * 0 here.
     */
    private String buildAssetLink(int position, String episodeTypeTitle) {
        AnalyticsPathHelper status = new AnalyticsPathHelper(false);

        status.append(ContentSource.MY_DOWNLOADS.getLabel())
                .addSeparator()
                .append(PageName.KIDS.getPageName());

        status.addSeparator()
                .append(Integer.toString(position))
                .addSeparator()
                .append(episodeTypeTitle);

        status.addSeparator()
                .append(AnalyticsAction.CLICK.getAction());
        return status.toString();
    }

    /**
     * Channel and transaction id are used as given, so the single-space defaults from
     * onDownloadStateChanged can appear as segments.
     */
    private String buildTileLink(int position, String channel, String transactionId) {
        return new AnalyticsPathHelper(false)
                .append(formatGridPosition(position))
                .addSeparator()
                .append(ContentSource.MY_DOWNLOADS.getLabel())
                .addSeparator()
                .append(channel)
                .addSeparator()
                .append(transactionId)
                .addSeparator()
                .append(AnalyticsContentType.VOD.getType())
                .toString();
    }

    // Row and column of the tile, three tiles per row
    private String formatGridPosition(int position) {
        // Row is one-based, column zero-based: position 4 gives 4/3+1 = 2 and 4%3 = 1, so 2x1;
        // position 0 gives 1x0. The integer arithmetic assumes a non-negative position.
        return String.valueOf(position / 3 + 1) + 'x' + String.valueOf(position % 3);
    }

    @Override
    public void onPlayoutChanged(AnalyticsLabel analyticsLabel) {
        // Only the two download navigation labels are reported; every other label returns without
        // binding.
        if (analyticsLabel == AnalyticsLabel.MY_DOWNLOADS ||
                analyticsLabel == AnalyticsLabel.GO_TO_DOWNLOADS) {
            AnalyticsHolder.notifyWhenBound(context, analytics -> sendNavigation(analyticsLabel, analytics));
        }
    }

    /**
     * Builds the navigation action; the label argument only shapes the link details.
     */
    private void sendNavigation(AnalyticsLabel analyticsLabel, AnalyticsTracker analytics) {
        HashMap<AnalyticsKey, String> attributes = new HashMap<>();

        AnalyticsPathHelper pageNameHlpr = new AnalyticsPathHelper(true);
        AnalyticsPathHelper oldPageTypeHlpr = new AnalyticsPathHelper(true);

        // Navigation is reported from the kids home page, with the home page enum passed to
        // trackAction.
        pageNameHlpr
                .addSegment(PageName.KIDS.getPageName())
                .addSegment(PageName.HOME.getPageName());

        oldPageTypeHlpr.addSegment(PageName.KIDS.getPageName());

        String status = buildNavigationLink(analyticsLabel);

        attributes.put(AnalyticsKey.KEY_LINK_DETAILS, status);
        attributes.put(AnalyticsKey.KEY_ONLINE_STATUS, utilHelper.getEnvironmentName());


        // Launch analytics
        analytics.trackAction(
                AnalyticsEvent.MY_DOWNLOADS_CLICK,
                pageNameHlpr,
                oldPageTypeHlpr.toString(),
                PageName.HOME,
                attributes);
    }

    @Override
    public void onPlayoutContinued() {
        // The continued-playout callback reports a delete toggle switched on, from the grid page.
        AnalyticsHolder.notifyWhenBound(context, analytics -> sendDeleteToggleOn(analytics));
    }

    private void sendDeleteToggleOn(AnalyticsTracker analytics) {
        HashMap<AnalyticsKey, String> attributes = new HashMap<>();

        AnalyticsPathHelper pageNameHlpr = new AnalyticsPathHelper(true);
        AnalyticsPathHelper oldPageTypeHlpr = new AnalyticsPathHelper(true);

        pageNameHlpr
                .addSegment(PageName.KIDS.getPageName())
                .addSegment(PageName.MY_DOWNLOADS.getPageName());

        oldPageTypeHlpr.addSegment(PageName.KIDS.getPageName());

        String status = buildDeleteToggleLink();

        // Page type is sent explicitly as the grid page, alongside the link details.
        attributes.put(AnalyticsKey.KEY_PAGE_TYPE, PageName.GRID.getPageName());
        attributes.put(AnalyticsKey.KEY_LINK_DETAILS, status);
        attributes.put(AnalyticsKey.KEY_ONLINE_STATUS, utilHelper.getEnvironmentName());


        // Launch analytics
        analytics.trackAction(
                AnalyticsEvent.DOWNLOAD_DELETE_TOGGLE_ON,
                pageNameHlpr,
                oldPageTypeHlpr.toString(),
                PageName.GRID,
                attributes
        );
    }

    /**
     * Builds downloads, grid, the kids top-nav status, the delete-toggle status, then click.
     */
    private String buildDeleteToggleLink() {
        AnalyticsPathHelper status = new AnalyticsPathHelper(false);
        status.append(ContentSource.DOWNLOADS.getLabel())
                .addSeparator()
                .append(PageName.GRID.getPageName())
                .addSeparator()
                .append(AnalyticsStatus.KIDS_TOP_NAV.getStatus())
                .addSeparator()
                .append(AnalyticsStatus.DELETE_TOGGLE.getStatus())
                .addSeparator()
                .append(AnalyticsAction.CLICK.getAction());

        return status.toString();
    }

    private String buildNavigationLink(AnalyticsLabel analyticsLabel) {
        AnalyticsPathHelper status = new AnalyticsPathHelper(false);

        status.append(ContentSource.DOWNLOADS.getLabel())
                .addSeparator()
                .append(PageName.HOME.getPageName());

        // For my downloads the path gets the kids top-nav status before the label; for
        // go-to-downloads two separators with nothing between leave that slot empty. Other labels
        // skip both branches, giving source, home and click only.
        if (analyticsLabel == AnalyticsLabel.MY_DOWNLOADS) {
            status.addSeparator()
                    .append(AnalyticsStatus.KIDS_TOP_NAV.getStatus())
                    .addSeparator()
                    .append(AnalyticsLabel.MY_DOWNLOADS.getLabel());
        } else if (analyticsLabel == AnalyticsLabel.GO_TO_DOWNLOADS) {
            status.addSeparator()
                    .addSeparator()
                    .append(AnalyticsLabel.GO_TO_DOWNLOADS.getLabel());
        }

        status.addSeparator()
                .append(AnalyticsAction.CLICK.getAction());

        return status.toString();
    }

    @Override
    public void onDownloadCompleted(DownloadAssetMetadata downloadAssetMetadata) {
        // Completion of a download is reported as a download start event.
        AnalyticsHolder.notifyWhenBound(context, analytics -> sendStart(downloadAssetMetadata, analytics));
    }

    /**
     * Builds a download start action for the details page from the completed asset's metadata.
     */
    private void sendStart(DownloadAssetMetadata downloadAssetMetadata, AnalyticsTracker analytics) {
        HashMap<AnalyticsKey, String> attributes = new HashMap<>();

        AnalyticsPathHelper oldPageTypeHlpr = new AnalyticsPathHelper(true);
        AnalyticsPathHelper pageNameHlpr = new AnalyticsPathHelper(true);

        // getTitle must be non-null, since it is lowercased below; the raw title becomes the
        // second page segment.
        pageNameHlpr.addSegment(PageName.KIDS.getPageName()).addSegment(downloadAssetMetadata.getTitle());

        // The two adjacent separators leave an empty slot before the lowercased title.
        String status = new AnalyticsPathHelper(false)
                .append(ContentSource.DOWNLOADS.getLabel())
                .addSeparator()
                .append(PageName.DETAILS.getPageName())
                .addSeparator()
                .addSeparator()
                .append(downloadAssetMetadata.getTitle().toLowerCase())
                .addSeparator()
                .append(AnalyticsAction.CLICK.getAction())
                .toString();

        String downloadFeature = new AnalyticsPathHelper(false)
                .append(ContentSource.DOWNLOAD.getLabel())
                .addSeparator()
                .append(UserAction.START.getLabel())
                .addSeparator()
                .toString();

        // Channel name is appended without lowercasing or a null fallback, unlike sendPause.
        String channelName = new AnalyticsPathHelper(false).append(downloadAssetMetadata.getChannelName()).toString();

        oldPageTypeHlpr.addSegment(PageName.KIDS.getPageName());

        attributes.put(AnalyticsKey.KEY_LINK_DETAILS, status);
        attributes.put(AnalyticsKey.KEY_DOWNLOAD_FEATURE, downloadFeature);
        // No online status is added for this event, and the content id goes in unchanged.
        attributes.put(AnalyticsKey.KEY_CONTENT_ID, downloadAssetMetadata.getContentId());
        attributes.put(AnalyticsKey.KEY_SHOW_TITLE, downloadAssetMetadata.getSeriesTitle() == null ? "" : downloadAssetMetadata.getSeriesTitle().toLowerCase());
        attributes.put(AnalyticsKey.KEY_VIDEO_TITLE, videoTitleOf(downloadAssetMetadata));
        attributes.put(AnalyticsKey.KEY_CHANNEL_NAME, channelName);

        analytics.trackAction(
                AnalyticsEvent.DOWNLOAD_START,
                pageNameHlpr,
                oldPageTypeHlpr.toString(),
                PageName.DETAILS,
                attributes);
    }

    @Override
    public void onPlayoutCancelled() {
        // A cancelled playout is reported as download enabled; sendEnabled is static and uses no
        // instance state.
        AnalyticsHolder.notifyWhenBound(context, analytics -> sendEnabled(analytics));
    }

    private static void sendEnabled(AnalyticsTracker analytics) {
        HashMap<AnalyticsKey, String> attributes = new HashMap<>();

        AnalyticsPathHelper oldPageTypeHlpr = new AnalyticsPathHelper(true);
        oldPageTypeHlpr.addSegment(PageName.KIDS.getPageName());

        AnalyticsPathHelper pageNameHlpr = new AnalyticsPathHelper(true);
        pageNameHlpr.addSegment(PageName.KIDS.getPageName()).addSegment(PageName.DETAILS.getPageName());

        // Builds the link from the details page, the top-nav status and the download label.
        String status = new AnalyticsPathHelper(false)
                .append(ContentSource.DOWNLOADS.getLabel())
                .addSeparator()
                .append(PageName.DETAILS.getPageName())
                .addSeparator()
                .append(AnalyticsStatus.TOP_NAV.getStatus())
                .addSeparator()
                .append(AnalyticsLabel.DOWNLOAD.getLabel())
                .addSeparator()
                .append(AnalyticsAction.CLICK.getAction())
                .toString();

        // Feature path is the download source and toggle-on label with a trailing separator; no
        // online status is sent.
        String downloadFeature = new AnalyticsPathHelper(false)
                .append(ContentSource.DOWNLOAD.getLabel())
                .addSeparator()
                .append(UserAction.TOGGLE_ON.getLabel())
                .addSeparator()
                .toString();

        attributes.put(AnalyticsKey.KEY_LINK_DETAILS, status);
        attributes.put(AnalyticsKey.KEY_DOWNLOAD_FEATURE, downloadFeature);
        // Page type is the details page here, matching the page enum passed to trackAction.
        attributes.put(AnalyticsKey.KEY_PAGE_TYPE, PageName.DETAILS.getPageName());

        // Launch analytics
        analytics.trackAction(
                AnalyticsEvent.DOWNLOAD_ENABLED,
                pageNameHlpr,
                oldPageTypeHlpr.toString(),
                PageName.DETAILS,
                attributes);
    }

    @Override
    public void onDownloadPaused(DownloadAssetMetadata downloadAssetMetadata, int reference) {
        // The reference argument is not passed on; only the metadata reaches sendPause.
        AnalyticsHolder.notifyWhenBound(context, analytics -> sendPause(downloadAssetMetadata, analytics));
    }

    /**
     * Sends a pause event with link details, feature, titles, channel, content id and online
     * status, reported against the grid page.
     */
    private void sendPause(DownloadAssetMetadata downloadAssetMetadata, AnalyticsTracker analytics) {
        HashMap<AnalyticsKey, String> attributes = new HashMap<>();

        AnalyticsPathHelper oldPageTypeHlpr = new AnalyticsPathHelper(true);
        AnalyticsPathHelper pageNameHlpr = new AnalyticsPathHelper(true);

        // Metadata must be non-null; its title becomes the second page-name segment.
        pageNameHlpr.addSegment(PageName.KIDS.getPageName()).addSegment(downloadAssetMetadata.getTitle());
        // Link details leave an empty slot between the grid page and the pause label.
        String status = new AnalyticsPathHelper(false)
                .append(ContentSource.DOWNLOADS.getLabel())
                .addSeparator()
                .append(PageName.GRID.getPageName())
                .addSeparator()
                .addSeparator()
                .append(UserAction.PAUSE.getLabel())
                .addSeparator()
                .append(AnalyticsAction.CLICK.getAction())
                .toString();

        String downloadFeature = new AnalyticsPathHelper(false)
                .append(ContentSource.DOWNLOAD.getLabel())
                .addSeparator()
                .append(UserAction.PAUSE.getLabel())
                .addSeparator()
                .toString();

        // A missing channel becomes an empty string; a present one is lowercased before passing
        // through the helper.
        String channelName = new AnalyticsPathHelper(false).append(downloadAssetMetadata.getChannelName() == null ? "" : downloadAssetMetadata.getChannelName().toLowerCase()).toString();

        oldPageTypeHlpr.addSegment(PageName.KIDS.getPageName());

        attributes.put(AnalyticsKey.KEY_LINK_DETAILS, status);
        attributes.put(AnalyticsKey.KEY_DOWNLOAD_FEATURE, downloadFeature);
        attributes.put(AnalyticsKey.KEY_SHOW_TITLE, downloadAssetMetadata.getSeriesTitle() == null ? "" : downloadAssetMetadata.getSeriesTitle().toLowerCase());
        attributes.put(AnalyticsKey.KEY_VIDEO_TITLE, videoTitleOf(downloadAssetMetadata));
        attributes.put(AnalyticsKey.KEY_CHANNEL_NAME, channelName);
        attributes.put(AnalyticsKey.KEY_CONTENT_ID, downloadAssetMetadata.getContentId());
        // Online status is included here, unlike the start and enabled events.
        attributes.put(AnalyticsKey.KEY_ONLINE_STATUS, utilHelper.getEnvironmentName());

        // Launch analytics
        analytics.trackAction(
                AnalyticsEvent.DOWNLOAD_PAUSE,
                pageNameHlpr,
                oldPageTypeHlpr.toString(),
                PageName.GRID,
                attributes);
    }

}
