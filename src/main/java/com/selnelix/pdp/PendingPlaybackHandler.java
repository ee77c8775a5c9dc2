/*
 * Gates episode download and stream clicks on the sign-in state from AccountInfo. The pending
 * fields hold only the latest deferred request, and a resume call replays them as they are. Every
 * forward and replay calls playbackView, so calls need it attached, and detach sets it to null.
 */
package com.selnelix.pdp;

import com.selnelix.callbacks.AccountInfo;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.downloads.presenter2.DownloadPresenter;

/**
 * Forwards download and stream requests when logged in. Otherwise it stores the arguments and
 * calls requestLoginForDownload or requestLoginForStream, so resumeDownload or resumeStream can replay them.
 */
public class PendingPlaybackHandler implements PdpEvents.PdpViewListener {
    private PdpEvents.PdpNavigationEvents playbackView;
    private AccountInfo sessionChecker;
    private DownloadPresenter pendingDownloadInfo;
    private SeriesItem pendingItem;
    /**
     * Only onDownloadClick sets the position. A deferred stream leaves the earlier value in place.
     */
    private int pendingPosition;

    PendingPlaybackHandler(final PdpEvents.PdpNavigationEvents playbackView,
                           final AccountInfo sessionChecker) {
        this.playbackView = playbackView;
        this.sessionChecker = sessionChecker;
    }

    @Override
    public void onDownloadClick(DownloadPresenter downloadStatus, SeriesItem episodeItem, int position) {
        if (sessionChecker.isSignedIn()) {
            playbackView.onItemDownloadRequested(downloadStatus, episodeItem, position);
        } else {
            pendingDownloadInfo = downloadStatus;
            pendingItem = episodeItem;
            pendingPosition = position;
            playbackView.requestLoginForDownload();
        }
    }

    /**
     * Replays whatever was stored last. After a deferred stream, that is the stream's item and
     * presenter with the older position. With nothing stored, it passes null, null and 0.
     */
    public void resumeDownload() {
        playbackView.onItemDownloadRequested(pendingDownloadInfo, pendingItem, pendingPosition);
    }

    @Override
    public void onEpisodeClick(SeriesItem item, DownloadPresenter downloadPresenter) {
        if (sessionChecker.isSignedIn()) {
            playbackView.onItemSelected(item, downloadPresenter);
        } else {
            // This path shares pendingItem and pendingDownloadInfo with the download path, so a
            // later deferred request of either kind overwrites these values.
            pendingItem = item;
            pendingDownloadInfo = downloadPresenter;
            playbackView.requestLoginForStream();
        }
    }

    public void resumeStream() {
        playbackView.onItemSelected(pendingItem, pendingDownloadInfo);
    }

    public void detach() {
        this.playbackView = null;
    }
}
