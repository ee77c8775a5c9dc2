/*
 * Wraps one download's content info as a notification item. The constructor reads the DRM state
 * and stores the metadata, then for a completed download builds a localised in-app message from
 * that metadata. The key joins state and content ID, so the same content in a new state counts as
 * a separate item. getTitle gives either the plain title or a localised series, season and episode
 * line for the system notification.
 */
package com.selnelix.notifications.download;

import android.content.Context;
import android.content.res.Resources;

import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.DownloadState;
import com.selnelix.downloads.model.DrmContentInfo;
import com.selnelix.notifications.inapp.NotificationItem;
import com.selnelix.services.ReactModules;
import com.selnelix.util.DownloadWhitelists;

import de.sky.online.R;

public class DownloadNotification extends NotificationItem {

    private final Context context;
    private final DownloadState state;
    private final DownloadAssetMetadata metadata;
    private final int index;
    private final DownloadContentInfo contentInfo;
    private final boolean silent;

    public DownloadNotification(Context context, DownloadContentInfo contentInfo, int index, boolean silent) {
        this.context = context;
        DrmContentInfo drm = contentInfo.getDrmContentInfo();
        // Without DRM info the download counts as not started, so isCompleted below is false and
        // no message is set.
        this.state = drm != null ? drm.getState() : DownloadState.NOT_INITIATED;
        this.metadata = contentInfo.getMetadata();
        this.index = index;
        this.contentInfo = contentInfo;
        this.silent = silent;

        // Runs last because it reads the state and metadata fields assigned above.
        setCompletedMessage(contentInfo);
    }

    private void setCompletedMessage(DownloadContentInfo contentInfo) {
        if (DownloadState.isCompleted(this.state)) {

            // The kids check comes before the series check, so a kids episode gets the kids
            // wording with series title, season and episode.
            if (DownloadWhitelists.getKidsDownloadsWhitelist().contains(contentInfo.getMetadata().getCategory())) {
                setMessageWithCount(R.array.in_app_notification_kids_download_completed);
            } else if (metadata.getSeriesTitle().isEmpty()) {
                setMessageResource(R.array.in_app_notification_programme_download_completed);
            } else {
                setMessageWithCount(R.array.in_app_notification_series_download_completed);
            }
        }
    }

    private void setMessageResource(int resId) {
        // The localised label is a format string that takes the programme title as its only
        // argument.
        setMessage(String.format(ReactModules.getLocaliser().getLabel(resources(), resId), metadata.getTitle()));
    }

    private void setMessageWithCount(int resId) {
        // The label takes three arguments in this order: series title, season number, episode
        // number, so the resource's placeholders must follow that order.
        setMessage(String.format(
                ReactModules.getLocaliser().getLabel(resources(), resId),
                metadata.getSeriesTitle(),
                metadata.getSeasonNumber(),
                metadata.getEpisodeNumber()));
    }

    @Override
    public String key() {
        // For example, state COMPLETED and content ID abc give the key COMPLETEDabc, and
        // NotificationQueue uses this key to drop duplicates.
        return state.name() + metadata.getContentId();
    }

    int getIndex() {
        // Holds the progress percentage: DownloadNotifier clamps it at 0 and shows it as the
        // progress bar value.
        return index;
    }

    DownloadState getState() {
        return state;
    }

    boolean isSilent() {
        return silent;
    }

    public String getId() {
        return metadata.getContentId();
    }

    public String getTitle() {
        String title = metadata.getSeriesTitle();
        // With no series title the programme title is returned unchanged; otherwise the system
        // format gets series title, season and episode in that order.
        if (title.isEmpty()) {
            title = metadata.getTitle();
        } else {
            title = String.format(ReactModules.getLocaliser().getLabel(resources(), R.array.system_notif_download_message_format),
                                  title, metadata.getSeasonNumber(), metadata.getEpisodeNumber());
        }
        return title;
    }

    public DownloadAssetMetadata getMetadata() {
        return metadata;
    }

    private Resources resources() {
        return context.getResources();
    }
}
