/*
 * Contract for the download operations DownloadManager calls: queuing, pausing, resuming,
 * cancelling, syncing and clean-up. It also exposes the repository, one asset's info stream, and
 * streams of all content updates and of cancel or delete notices. The Completables signal only
 * success or failure.
 */
package com.selnelix.downloads;

import com.selnelix.downloads.model.CancelDeleteNotification;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;

public interface DownloadFacade {
    DownloadRepository getRepository();

    io.reactivex.Flowable<DownloadContentInfo> getDownloadInfo(String assetId);

    io.reactivex.Single<Boolean> queueDownload(DownloadAssetMetadata metadata);

    /**
     * Pause and resume return nothing, so callers get neither completion nor error.
     */
    void pauseDownload(String assetId);

    void resumeDownload(String assetId);

    io.reactivex.Completable cancelDownloadAsync(String assetId);

    io.reactivex.Completable syncDownloads();

    io.reactivex.Flowable<DownloadContentInfo> getDownloadUpdates();

    io.reactivex.Flowable<CancelDeleteNotification> getStatusUpdates();

    io.reactivex.Completable startSync();

    io.reactivex.Completable cleanUpOrphans();

    io.reactivex.Completable checkAvailability();

    io.reactivex.Completable clearAll();
}
