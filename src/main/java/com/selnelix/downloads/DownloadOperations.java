package com.selnelix.downloads;

import com.selnelix.callbacks.DownloadActions;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;

import io.reactivex.c.g;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Common download functionality in one place.
 */
class DownloadOperations {

    /**
     * Each instance serves one delete. The presenter builds a fresh one per dialog confirmation.
     */
    private final io.reactivex.o<DownloadManager> source;
    private final DownloadUiCallback manager;
    private final OnCompleteCallback onComplete;

    DownloadOperations(io.reactivex.o<DownloadManager> source,
                       OnCompleteCallback onCompleteCallback,
                       DownloadUiCallback manager) {

        this.source = source;
        this.onComplete = onCompleteCallback;
        this.manager = manager;
    }

    /**
     * Order matters: the row is removed from the adapter first, then the content info is loaded,
     * then the item is tracked and removed from storage. Failures are passed to the callback
     * through reportRemoveError, which maps them to true.
     */
    io.reactivex.o<Boolean> deleteAndTrack(final DownloadAssetMetadata metadata,
                              final DownloadActions.DownloadErrorCallback callback,
                              final int pos,
                              final int total) {

        return removeFromAdapter(metadata.getId(), callback)
            .a((g<Boolean, io.reactivex.r<DownloadContentInfo>>) isRemoved -> loadAfterRemove(metadata, isRemoved))
            .a((g<DownloadContentInfo, io.reactivex.r<Boolean>>) contentInfo -> trackItemResult(pos, total, contentInfo))
            .d(throwable -> reportRemoveError(callback, throwable))
            .b(onComplete::onComplete);
    }

    /**
     * isRemoved is ignored; the content info is loaded whatever the adapter step returned.
     */
    private io.reactivex.r loadAfterRemove(DownloadAssetMetadata metadata, Boolean isRemoved) {
        return loadContentInfo(metadata);
    }

    private io.reactivex.r trackItemResult(int pos, int total, DownloadContentInfo contentInfo) {
        return deleteAndTrackInfo(pos, total, contentInfo);
    }

    private Boolean reportRemoveError(DownloadActions.DownloadErrorCallback callback, Throwable throwable) {
        notifyRemoveFailed(callback, throwable);
        return true;
    }

    private io.reactivex.o<DownloadContentInfo> loadContentInfo(DownloadAssetMetadata metadata) {
        return source
            .a((g<DownloadManager, io.reactivex.r<? extends DownloadContentInfo>>) downloadManager -> fetchContentInfo(metadata, downloadManager));
    }

    private static io.reactivex.r fetchContentInfo(DownloadAssetMetadata metadata, DownloadManager manager) {
        return manager.getDownloadByAssetId(metadata.getId());
    }

    private io.reactivex.o<Boolean> deleteAndTrackInfo(int pos, int total, DownloadContentInfo info) {
        // selectSecond keeps only the storage removal result and drops the tracking result.
        return trackItemObservable(info, pos, total)
            .a(
                removeFromDownloadsAsync(info), DownloadOperations::selectSecond);
    }

    private void notifyRemoveFailed(DownloadActions.DownloadErrorCallback callback, Throwable throwable) {
        callback.setError(false, throwable);
    }

    private io.reactivex.o<Boolean> removeFromAdapter(final String assetId, final DownloadActions.DownloadErrorCallback callback) {
        return io.reactivex.o.a(
            (Callable<Boolean>) () -> removeAdapterItem(callback, assetId)).d(DownloadOperations::logRemoveError);
    }

    private static Boolean removeAdapterItem(DownloadActions.DownloadErrorCallback callback, String assetId) {
        callback.removeItem(assetId);
        return true;
    }

    /**
     * Adapter failures are logged and turned into true, so the load step still runs.
     */
    private static Boolean logRemoveError(Throwable throwable) {
        d.a.a_2.c(throwable, "Error while removing item from adapter");
        return true;
    }

    private io.reactivex.o<Boolean> trackItemObservable(final DownloadContentInfo info, final int pos, final int total) {
        return io.reactivex.o.a((Callable<Boolean>) () -> trackItem(info, pos, total)).d(DownloadOperations::logTrackError);
    }

    private Boolean trackItem(DownloadContentInfo info, int pos, int total) {
        // pos is zero-based and reported one-based with the total, for example pos 0 of total 3 is
        // reported as 1 of 3.
        manager.onDownloadFailed(info, pos + 1, total);
        return true;
    }

    private static Boolean logTrackError(Throwable throwable) {
        d.a.a_2.c(throwable, "Error while tracking item");
        return true;
    }

    private io.reactivex.o<Boolean> removeFromDownloadsAsync(final DownloadContentInfo info) {
        return source
            .a(io.reactivex.g.a_2.b())
            .a((g<DownloadManager, io.reactivex.r<Boolean>>) downloadManager -> runRemove(info, downloadManager))
            .a(io.reactivex.a.b.a_2.a())
            .b(1L);
    }

    private io.reactivex.r runRemove(DownloadContentInfo info, DownloadManager downloadManager) {
        return removeDownloadInfo(info, downloadManager);
    }

    private io.reactivex.o<Boolean> removeDownloadInfo(DownloadContentInfo info, DownloadManager downloadManager) {
        // Without DRM info nothing is removed from storage and the result is false.
        if (info.getDrmInfo() != null) {
            return downloadManager.removeDownloads(Collections.singletonList(info.getDrmInfo().getId()));
        } else {
            return io.reactivex.o.a(false);
        }
    }

    private static Boolean selectSecond(Boolean __, Boolean second) {
        return second;
    }

    interface OnCompleteCallback {

        void onComplete();
    }
}
