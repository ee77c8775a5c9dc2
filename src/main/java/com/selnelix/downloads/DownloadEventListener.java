/*
 * Turns the player's sideload callbacks into persisted state and RxJava streams. Each callback
 * maps its client reference to a content id and records the latest sideload state and progress per
 * id in synchronized maps. It then writes a DownloadUpdate through the DAO on the io scheduler.
 * Once the write completes, it emits a DownloadContentInfo for the stored record, or hands an
 * unknown id to orphan clean-up. Download errors other than a full disk also cancel the booking
 * through the SPS API. Init results, booking and metadata failures, and cancel or delete notices
 * go out on their own subjects.
 */
package com.selnelix.downloads;

import com.selnelix.downloads.converters.ErrorTransformer;
import com.selnelix.downloads.converters.DownloadContentConverter;
import com.selnelix.downloads.converters.DownloadStateConverter;
import com.selnelix.downloads.converters.PlayerErrorTransformer;
import com.selnelix.downloads.database.DownloadDao;
import com.selnelix.downloads.database.realm.model.DownloadItem2;
import com.selnelix.downloads.database.realm.model.DownloadUpdate;
import com.selnelix.downloads.errors.DownloadErrorCode;
import com.selnelix.downloads.errors.DownloadException;
import com.selnelix.downloads.transactions.DownloadApi;
import com.selnelix.downloads.model.CancelDeleteNotification;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.sky.playerframework.player.coreplayer.api.sideload.AssetManagerListener;
import com.sky.playerframework.player.coreplayer.api.sideload.DownloadError;
import com.sky.playerframework.player.coreplayer.api.sideload.DownloadingAssetObserver;
import com.sky.playerframework.player.coreplayer.api.sideload.SideloadDetails;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadParams;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState;
import com.sky.sps.api.downloads.cancel.SpsCancelDLResponsePayload;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DownloadEventListener implements AssetManagerListener, DownloadingAssetObserver {
    private final DownloadDao database;
    private ErrorTransformer<DownloadError> errorMapper;
    private DownloadDependencies2 components;
    /**
     * Latest downloaded and total byte counts per content id. It is written by onProgressUpdate
     * and read again on the io scheduler when content info is built, and the constructor wraps it
     * in a synchronized map.
     */
    private Map<String, DownloadProgress> pendingProgress;
    /**
     * Last sideload state recorded per content id. isPaused reads it to drop repeated PAUSED
     * updates, and it is written both when an update arrives and again after the database write.
     */
    private Map<String, SideloadState> sideloadStates;
    private DownloadApi downloadStorage;
    private DownloadCleanupManager downloadNotifier;
    /**
     * Publish subjects deliver only items sent after a subscriber joins, so earlier content
     * updates are not replayed.
     */
    private io.reactivex.subjects.PublishSubject<DownloadContentInfo> contentInfoSubject = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<CancelDeleteNotification> eventSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Starts at false and replays its latest value, so a late subscriber sees false until
     * onAssetManagerInitSuccess pushes true.
     */
    private io.reactivex.subjects.BehaviorSubject<Boolean> initSubject = io.reactivex.subjects.BehaviorSubject.createDefault(false);

    /**
     * Holds in-flight SPS cancel requests and database writes; the write observers remove
     * themselves when they finish.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    io.reactivex.Flowable<DownloadContentInfo> getContentInfoStream() {
        return contentInfoSubject.toFlowable(io.reactivex.BackpressureStrategy.BUFFER);
    }

    io.reactivex.Flowable<Boolean> getInitStream() {
        return initSubject.toFlowable(io.reactivex.BackpressureStrategy.BUFFER);
    }

    io.reactivex.Flowable<CancelDeleteNotification> getEventStream() {
        return eventSubject.toFlowable(io.reactivex.BackpressureStrategy.BUFFER);
    }

     /**
      * Every collaborator comes from the dependencies object. components is kept so the orphan
      * handler can be created later, and errors are mapped with PlayerErrorTransformer.
      */
     DownloadEventListener(DownloadDependencies2 dependencies) {
        database = dependencies.getDatabase();
        downloadStorage = dependencies.createDownloadsApi();
        downloadNotifier = dependencies.getDownloadsStore();
        components = dependencies;
        sideloadStates = Collections.synchronizedMap(new HashMap<>());
        pendingProgress = Collections.synchronizedMap(new HashMap<>());
        errorMapper = new PlayerErrorTransformer();
    }

    @Override
    public void onAssetCreated(String clientReference, SideloadDetails details, SideloadParams sideloadParams) {
        // The player reports by client reference, so the id is resolved first and the state,
        // progress and error entries below are keyed by content id.
        String assetId = contentIdOf(clientReference);
        notifyStateWithError(assetId, details, null);
        timber.log.Timber.d("onAssetCreated : %s downloading asset : %s", details.getState(), assetId);
    }

    @Override
    public void onDownloadStateChanged(String clientReference, SideloadDetails details) {
        String assetId = contentIdOf(clientReference);
        timber.log.Timber.d("onDownloadStateChanged : %s downloading asset : %s , record id : %s", details.getState(), assetId, details.getId());
        notifyStateWithError(assetId, details, null);
    }

    @Override
    public void onProgressUpdate(String clientReference, SideloadDetails details) {
        String assetId = contentIdOf(clientReference);
        timber.log.Timber.d("onProgressUpdate : %s downloading asset : %s", details.getState(), assetId);
        notifyStateWithError(assetId, details, null);
        // Progress is stored even when notifyStateWithError dropped a repeated PAUSED update,
        // since its early return does not reach this line.
        pendingProgress.put(assetId, new DownloadProgress(details.getDownloadedBytes(), details.getTotalBytes()));
    }

    @Override
    public void onDownloadError(String clientReference, SideloadDetails details, DownloadError error, int recordId, int statusCode) {
        String assetId = contentIdOf(clientReference);
        timber.log.Timber.d("onDownloadError : %s, download error code : %s", assetId, error);
        // The failure is persisted and emitted with its mapped error code first; cancelDownload
        // then decides separately whether the booking is cancelled.
        notifyStateWithError(assetId, details, error);
        cancelDownload(assetId, error);
    }

    /**
     * The content id of the record whose download the player reports by this client reference (the
     * SPS transaction id the record keeps); the reference itself where no record has it.
     */
    private String contentIdOf(String clientReference) {
        DownloadItem2 item = database.findByTransactionId(clientReference);
        return item != null ? item.getAssetId() : clientReference;
    }

    DownloadProgress getProgress(String assetId) {
        return pendingProgress.get(assetId);
    }

    void removeProgress(String assetId) {
        pendingProgress.remove(assetId);
    }

    /**
     * Null details are recorded as FAILED. PAUSED updates for an asset already PAUSED with a positive
     * total size are dropped entirely: not stored, persisted or emitted.
     */
    private void notifyStateWithError(String assetId, SideloadDetails details, DownloadError error) {
       if (details == null) {
            sideloadStates.put(assetId, SideloadState.FAILED);
        } else if (isPaused(details, assetId)) {
            return;
        } else {
            sideloadStates.put(assetId, details.getState());
        }
        // The update is built and persisted only after the in-memory state has been set, so a
        // later callback for the same id already sees this state in isPaused.
        DownloadUpdate update = buildUpdate(assetId, details, error);
        persistUpdate(assetId, details, update);
    }

    /**
     * Null details give a FAILED update with no record id; the error, possibly null, is carried
     * either way.
     */
    private DownloadUpdate buildUpdate(String assetId, SideloadDetails details, DownloadError error) {
        return details != null ?
                DownloadUpdate.create(assetId, details.getState(), details.getId(), error) :
                DownloadUpdate.create(assetId, SideloadState.FAILED, null, error);
    }

    private void cancelDownload(final String assetId, final DownloadError error) {
        if (isCancellable(error)) {
            // Looks the record up by content id; with no stored record nothing is cancelled and
            // nothing is cleaned.
            final DownloadItem2 item = database.findByContentId(assetId);
            if (item != null) {
                // The record's getSubtitle value is what both the SPS cancel and the store
                // clean-up receive. On failure, doOnError runs first and cleans that asset from
                // the store, then onCancelFailure logs; success only logs.
                io.reactivex.disposables.Disposable cancellable = downloadStorage
                        .cancelDownload(item.getSubtitle())
                        .doOnError(throwable -> notifyCancelFailure(item, throwable))
                        .subscribe((io.reactivex.functions.Consumer<SpsCancelDLResponsePayload>) payload -> onCancelSuccess(assetId, payload),
                                throwable -> onCancelFailure(assetId, throwable));
                disposables.add(cancellable);
            }
        }
    }

    private void notifyCancelFailure(DownloadItem2 item, Throwable throwable) {
        downloadNotifier.cleanAsset(item.getSubtitle());
    }

    private static void onCancelSuccess(String assetId, SpsCancelDLResponsePayload payload) {
        timber.log.Timber.d("Cancelled successfully %s", assetId);
    }

    private static void onCancelFailure(String assetId, Throwable throwable) {
        timber.log.Timber.d("Cancel failed for %s", assetId);
    }

    /**
     * Only DOWNLOAD_DISK_FULL skips the cancel; every other error value leads to a cancel.
     */
    private boolean isCancellable(DownloadError error) {
        switch (error) {
            case DOWNLOAD_DISK_FULL:
                return false;

            default:
                return true;
        }
    }

    /**
     * The observer is registered in disposables before subscribing and removes itself on success
     * or on error. The chain writes the update, maps completion to true, then records the state
     * and emits content info. If the write fails, nothing is emitted and the failure is only
     * logged with the asset id.
     */
    private void persistUpdate(final String assetId, final SideloadDetails details, final DownloadUpdate update) {
        io.reactivex.observers.DisposableSingleObserver<Boolean> downloadDisposable = new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                disposables.delete(this);
                onRealmUpdateSuccess(result);
            }

            @Override
            public void onError(Throwable throwable) {
                disposables.delete(this);
                onRealmUpdateError(assetId, throwable);
            }
        };
        disposables.add(downloadDisposable);
        // The database write is subscribed on the io scheduler rather than on the calling thread.
        updateDatabase(update)
                .flatMap((io.reactivex.functions.Function) ((io.reactivex.functions.Function<Boolean, io.reactivex.SingleSource>) result -> realmUpdateSingle(assetId, details, update, result)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(downloadDisposable);
    }

    /**
     * The Boolean from the write is ignored; the callable only runs once the write has completed.
     */
    private io.reactivex.SingleSource realmUpdateSingle(final String assetId, final SideloadDetails details, final DownloadUpdate update, Boolean result) {
        return io.reactivex.Single.fromCallable(() -> performRealmUpdate(assetId, details, update));
    }

    private Boolean performRealmUpdate(String assetId, SideloadDetails details, DownloadUpdate update) {
        // Stores the same state that notifyStateWithError stored, this time after persistence;
        // null details again count as FAILED.
        sideloadStates.put(assetId, details != null ? details.getState() : SideloadState.FAILED);
        // Only an update carrying a DownloadError gets a mapped DownloadErrorCode; otherwise the
        // content info goes out with no exception.
        DownloadErrorCode errorCode = update.getError() != null ? errorMapper.transform(update.getError()) : null;
        emitDownloadContentInfo(details, assetId, errorCode);
        return true;
    }

    private static void onRealmUpdateSuccess(Boolean result) {
         timber.log.Timber.d("Realm Update successful");
    }

    private static void onRealmUpdateError(String assetId, Throwable throwable) {
        timber.log.Timber.e(throwable, "Realm Update failed for %s", assetId);
    }

    private io.reactivex.Single<Boolean> updateDatabase(DownloadUpdate update) {
        // Turns the DAO's Completable into a Single of true so it can feed the flatMap in
        // persistUpdate; a failed write surfaces as an error instead.
        return database.updateState(update).andThen(io.reactivex.Single.just(true));
    }

    // Further PAUSED updates arriving for an already paused download with known size are ignored
    private boolean isPaused(SideloadDetails details, String assetId) {
        SideloadState currentState = sideloadStates.get(assetId);
        // For example, a stored PAUSED state plus new PAUSED details with 500 total bytes returns
        // true, and the update is dropped. The same case with 0 total bytes, or any other stored
        // or new state, returns false and is processed.
        return currentState != null
                && SideloadState.PAUSED == currentState
                && details != null
                && SideloadState.PAUSED == details.getState()
                && details.getTotalBytes() > 0;
    }

    @Override
    public void onAssetManagerInitSuccess() {
        // Both init outcomes go to the behavior subject, so the latest one is what any new
        // subscriber receives first.
        initSubject.onNext(true);
        timber.log.Timber.d(DownloadEventListener.class.getSimpleName(), "onAssetManagerInitializationSuccess()");
    }

    @Override
    public void onAssetManagerInitError() {
        initSubject.onNext(false);
        timber.log.Timber.d(DownloadEventListener.class.getSimpleName(), "onAssetManagerInitializationError()");
    }

    private void emitDownloadContentInfo(SideloadDetails details, String assetId, DownloadErrorCode errorCode) {
        // The record is read again by content id here; if it is gone, the asset is treated as
        // orphaned instead of being emitted.
        DownloadItem2 item = database.findByContentId(assetId);
        if (item != null) {
            DownloadProgress progress = getProgress(item.getAssetId());
            DownloadException error = errorCode != null ? DownloadException.create(errorCode) : null;
            DownloadContentInfo contentInfo = DownloadContentConverter.toDownloadContentInfo(item, details, details != null ? details.getState() : SideloadState.FAILED, error, progress, false);
            contentInfoSubject.onNext(contentInfo);
        } else {
            timber.log.Timber.d("Could'nt find Download in DB -> %s. Trying to cancel orphaned downloads", assetId);
            cancelOrphan(details, assetId);
        }
    }

    private void cancelOrphan(SideloadDetails details, String assetId) {
        // Passes the details' record id, or null when details are missing, to the handler's orphan
        // clean-up.
        components.createVgDrmHandler().cleanOrphanedAsset(assetId, details != null ? details.getId() : null);
    }

    /**
     * Immutable snapshot of the byte counts from one progress callback, for example 250 downloaded
     * of 1000 total; each callback replaces the previous snapshot for its id.
     */
    public static class DownloadProgress {
        private long downloaded;
        private long total;

        DownloadProgress(long downloaded, long total) {
            this.downloaded = downloaded;
            this.total = total;
        }

        public long getDownloaded() {
            return downloaded;
        }

        public long getTotal() {
            return total;
        }
    }

    /**
     * Emits a BOOKING_FAILED info straight from the stored record, without a database write or
     * sideload details.
     */
    void emitBookingFailed(DownloadItem2 item) {
        contentInfoSubject.onNext(DownloadContentConverter.fromRealmWithFile(item, null, SideloadState.BOOKING_FAILED, null, false));
    }

    /**
     * Emits FAILED for the metadata's content id with the throwable and any stored progress;
     * sideloadStates is not touched.
     */
    void emitMetadataFailure(DownloadAssetMetadata metadata, Throwable throwable) {
        DownloadProgress progress = getProgress(metadata.getContentId());
        contentInfoSubject.onNext(DownloadContentConverter.fromMetadata(metadata, throwable, SideloadState.FAILED, progress, false));
    }

    /**
     * Converts the sideload state to the app's download state and sends it on the cancel/delete
     * stream, not on the content info stream.
     */
    void notifyDeleteOrCancel(String assetId, SideloadState state) {
        timber.log.Timber.d("sendDeleteOrCancelToUI");
        eventSubject.onNext(CancelDeleteNotification.create(assetId, DownloadStateConverter.newInstance().toDownloadState(state)));
    }
}
