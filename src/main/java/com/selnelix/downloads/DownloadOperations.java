/*
 * Deletes one download in steps: the row is removed through the callback, the asset's content info
 * is looked up from the manager stream, then tracking and DRM removal run together and the removal
 * result is emitted. Errors in row removal or tracking are logged and replaced with true so the
 * chain continues; any other error is passed to the callback as an unfocused error and also
 * replaced with true. Because of that replacement the completion callback runs after a failure as
 * well as after success.
 */
package com.selnelix.downloads;

import com.selnelix.callbacks.DownloadActions;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;

import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Common download functionality in one place.
 */
class DownloadOperations {

    private final io.reactivex.Observable<DownloadManager> source;
    private final DownloadUiCallback manager;
    private final OnCompleteCallback onComplete;

    DownloadOperations(io.reactivex.Observable<DownloadManager> source,
                       OnCompleteCallback onCompleteCallback,
                       DownloadUiCallback manager) {

        this.source = source;
        this.onComplete = onCompleteCallback;
        this.manager = manager;
    }

    /**
     * pos is zero-based and reported one-based, so pos 0 of total 5 is tracked as 1 of 5.
     * Completion, and so onComplete, only happens once the manager stream and the lookup complete,
     * since loadContentInfo takes no limit.
     */
    io.reactivex.Observable<Boolean> deleteAndTrack(final DownloadAssetMetadata metadata,
                              final DownloadActions.DownloadErrorCallback callback,
                              final int pos,
                              final int total) {

        return removeFromAdapter(metadata.getContentId(), callback)
            .flatMap((Function<Boolean, io.reactivex.ObservableSource<DownloadContentInfo>>) isRemoved -> loadAfterRemove(metadata, isRemoved))
            .flatMap((Function<DownloadContentInfo, io.reactivex.ObservableSource<Boolean>>) contentInfo -> trackItemResult(pos, total, contentInfo))
            .onErrorReturn(throwable -> reportRemoveError(callback, throwable))
            .doOnComplete(onComplete::onComplete);
    }

    private io.reactivex.ObservableSource<DownloadContentInfo> loadAfterRemove(DownloadAssetMetadata metadata, Boolean isRemoved) {
        // The removal flag is not read; the lookup runs after every row removal.
        return loadContentInfo(metadata);
    }

    private io.reactivex.ObservableSource<Boolean> trackItemResult(int pos, int total, DownloadContentInfo contentInfo) {
        return deleteAndTrackInfo(pos, total, contentInfo);
    }

    private Boolean reportRemoveError(DownloadActions.DownloadErrorCallback callback, Throwable throwable) {
        notifyRemoveFailed(callback, throwable);
        // Returning true turns the error into a normal item followed by completion.
        return true;
    }

    private io.reactivex.Observable<DownloadContentInfo> loadContentInfo(DownloadAssetMetadata metadata) {
        return source
            .flatMap((Function<DownloadManager, io.reactivex.ObservableSource<? extends DownloadContentInfo>>) downloadManager -> fetchContentInfo(metadata, downloadManager));
    }

    private static io.reactivex.ObservableSource<DownloadContentInfo> fetchContentInfo(DownloadAssetMetadata metadata, DownloadManager manager) {
        return manager.getDownloadByAssetId(metadata.getContentId());
    }

    private io.reactivex.Observable<Boolean> deleteAndTrackInfo(int pos, int total, DownloadContentInfo info) {
        // zip pairs the tracking flag with the removal result and keeps the removal's; removal
        // emits one value, so one pair is produced per content info.
        return trackItemObservable(info, pos, total)
            .zipWith(
                removeFromDownloadsAsync(info), DownloadOperations::selectSecond);
    }

    private void notifyRemoveFailed(DownloadActions.DownloadErrorCallback callback, Throwable throwable) {
        callback.setError(false, throwable);
    }

    private io.reactivex.Observable<Boolean> removeFromAdapter(final String assetId, final DownloadActions.DownloadErrorCallback callback) {
        // The removal runs synchronously when subscribed, on the subscribing thread; an exception
        // is logged and becomes true.
        return io.reactivex.Observable.fromCallable(
            (Callable<Boolean>) () -> removeAdapterItem(callback, assetId)).onErrorReturn(DownloadOperations::logRemoveError);
    }

    private static Boolean removeAdapterItem(DownloadActions.DownloadErrorCallback callback, String assetId) {
        callback.removeItem(assetId);
        return true;
    }

    private static Boolean logRemoveError(Throwable throwable) {
        timber.log.Timber.e(throwable, "Error while removing item from adapter");
        return true;
    }

    private io.reactivex.Observable<Boolean> trackItemObservable(final DownloadContentInfo info, final int pos, final int total) {
        return io.reactivex.Observable.fromCallable((Callable<Boolean>) () -> trackItem(info, pos, total)).onErrorReturn(DownloadOperations::logTrackError);
    }

    private Boolean trackItem(DownloadContentInfo info, int pos, int total) {
        manager.onDownloadFailed(info, pos + 1, total);
        return true;
    }

    private static Boolean logTrackError(Throwable throwable) {
        timber.log.Timber.e(throwable, "Error while tracking item");
        return true;
    }

    private io.reactivex.Observable<Boolean> removeFromDownloadsAsync(final DownloadContentInfo info) {
        // The manager call runs on the io scheduler and its first result is delivered on the main
        // thread.
        return source
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMap((Function<DownloadManager, io.reactivex.ObservableSource<Boolean>>) downloadManager -> runRemove(info, downloadManager))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .take(1L);
    }

    private io.reactivex.ObservableSource<Boolean> runRemove(DownloadContentInfo info, DownloadManager downloadManager) {
        return removeDownloadInfo(info, downloadManager);
    }

    private io.reactivex.Observable<Boolean> removeDownloadInfo(DownloadContentInfo info, DownloadManager downloadManager) {
        // Without DRM info nothing is removed and false is emitted; otherwise the DRM id is
        // removed as a one-element list.
        if (info.getDrmContentInfo() != null) {
            return downloadManager.removeDownloads(Collections.singletonList(info.getDrmContentInfo().getId()));
        } else {
            return io.reactivex.Observable.just(false);
        }
    }

    private static Boolean selectSecond(Boolean __, Boolean second) {
        return second;
    }

    /**
     * Called when a delete chain completes, including after an error was replaced with true.
     */
    interface OnCompleteCallback {

        void onComplete();
    }
}
