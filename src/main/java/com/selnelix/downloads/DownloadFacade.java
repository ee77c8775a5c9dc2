package com.selnelix.downloads;

import com.selnelix.downloads.model.CancelDeleteNotification;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;

/**
 * Entry point to the download engine, taken from the player's Downloads component.
 */
public interface DownloadFacade {
    DownloadRepository getRepository();

    io.reactivex.h_2<DownloadContentInfo> getDownloadInfo(String assetId);

    io.reactivex.u<Boolean> queueDownload(DownloadAssetMetadata metadata);

    /**
     * Remove and pause return nothing, so callers get neither completion nor error.
     */
    void removeDownloadById(String assetId);

    void pauseDownload2(String assetId);

    /**
     * Cancel, sync and clean-up calls return a type the caller subscribes to.
     */
    io.reactivex.b_2 cancelDownloadAsync(String assetId);

    io.reactivex.b_2 syncDownloads();

    io.reactivex.h_2<DownloadContentInfo> getDownloadUpdates();

    io.reactivex.h_2<CancelDeleteNotification> getStatusUpdates();

    io.reactivex.b_2 startSync();

    io.reactivex.b_2 cleanUpOrphans();

    io.reactivex.b_2 checkAvailability();

    io.reactivex.b_2 clearAll();
}
