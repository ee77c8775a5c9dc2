/*
 * Implements the download repository on top of a player sideload manager, a local database of
 * download records and a download store. Most operations first run ensureInitialised, which opens
 * an asset-manager session, activates DRM and starts the sideload manager if it is not running,
 * then close that session in doFinally. Queries join each sideload item with its database record,
 * matched by item name against the record's asset id, and convert the pair into content info.
 * Deletions look up records, cancel in-flight sideloads, delete rows, notify the event listener
 * and then remove store entries split by completed state. A single subscription to the session
 * state cancels all sideloads and the downloads config whenever it reports that a shutdown is due.
 */
package com.selnelix.downloads;

import com.selnelix.downloads.converters.DownloadContentConverter;
import com.selnelix.downloads.converters.DownloadMapper;
import com.selnelix.downloads.converters.ErrorTransformer;
import com.selnelix.downloads.converters.PlayerErrorTransformer;
import com.selnelix.downloads.database.DownloadDao;
import com.selnelix.downloads.database.realm.model.DownloadItem2;
import com.selnelix.downloads.database.realm.model.DownloadItemUpdate;
import com.selnelix.downloads.drm.DrmActivator;
import com.selnelix.downloads.errors.DownloadConverterException;
import com.selnelix.downloads.errors.DownloadErrorCode;
import com.selnelix.downloads.errors.DownloadException;
import com.selnelix.downloads.util.AssetManagerSession;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.sky.playerframework.player.coreplayer.api.sideload.DownloadController;
import com.sky.playerframework.player.coreplayer.api.sideload.DownloadError;
import com.sky.playerframework.player.coreplayer.api.sideload.SideloadItem;
import com.sky.playerframework.player.coreplayer.api.sideload.SideloadManager;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState;

import timber.log.Timber;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

class DownloadManagerImpl implements DownloadRepository {

    /**
     * Upper bound on the whole DRM activation and sideload start-up wait in ensureInitialised; the
     * one-argument constructor sets it to 60.
     */
    private final int timeoutSeconds;
    private final DownloadDependencies2 dependencies;
    private final DownloadController sideloader;
    private DownloadEventListener licenseManager;
    /**
     * Holds the one session-state subscription made in subscribeToShutdown; nothing else is added
     * to it here.
     */
    private CompositeDisposable disposables;
    private SideloadManager drmManager;
    private DownloadDao database;
    /**
     * Created lazily by the first ensureInitialised call, so releaseAssetManager may run only
     * after at least one ensureInitialised.
     */
    private AssetManagerSession assetManager;
    /**
     * Turns a record's stored DRM status into the error code wrapped by DownloadException when
     * content info is built.
     */
    private ErrorTransformer<DownloadError> assetCache;
    private DownloadCleanupManager downloadStore;

    DownloadManagerImpl(DownloadDependencies2 dependencies) {
        this(dependencies, 60);
    }

    /**
     * Reads every collaborator from dependencies once, then registers the event listener as the
     * sideload manager's initialisation listener before any session can start.
     */
    DownloadManagerImpl(DownloadDependencies2 dependencies, int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
        disposables = new CompositeDisposable();
        this.dependencies = dependencies;
        this.drmManager = dependencies.getPlayerSideloadApi();
        this.sideloader = dependencies.getSideloader();
        this.licenseManager = dependencies.getEventListener();
        this.database = dependencies.getDatabase();
        downloadStore = dependencies.getDownloadsStore();
        drmManager.setInitializationListener(licenseManager);
        assetCache = new PlayerErrorTransformer();
    }

    /**
     * The null check means the session is created and subscribed to once, even though
     * ensureInitialised calls this on every operation.
     */
    private void subscribeToShutdown() {
        if (assetManager == null) {
            assetManager = dependencies.createDownloadsStatus();
            disposables.add(assetManager.observeState().subscribe(this::onShouldShutdown, DownloadManagerImpl::logShutdownError));
        }
    }

    private void onShouldShutdown(Boolean shouldShutdown) {
        Timber.d("should shut down? -> %s", shouldShutdown);
        // True cancels every sideload and then cancels the downloads config; false is logged and
        // nothing else happens.
        if (shouldShutdown) {
            shutDownAssetManager();
            releaseDrm();
        }
    }

    private static void logShutdownError(Throwable throwable) {
        Timber.e(throwable, "error shutting down asset manager");
    }

    private void shutDownAssetManager() {
        Timber.d("Asset manager Shutting down");
        drmManager.cancelAll();
    }

    private void releaseDrm() {
        Timber.d("Asset manager trying to release DRM");
        dependencies.getDownloadsConfig().cancel();
    }

    public SideloadState getSideloadState(Long itemId) {
        return drmManager.getState(itemId);
    }

    /**
     * @throws  com.selnelix.downloads.errors.DownloadException error initialising or retrieving the assets
     */
    Single<List<SideloadItem>> getDownloadedAssets() {
        // The boolean gate becomes a Single through filter and firstOrError; should the stream
        // complete without a true, the result fails with NoSuchElementException.
        return ensureInitialised()
                .subscribeOn(Schedulers.io())
                .filter(initSuccess -> initSuccess)
                .firstOrError()
                .flatMap(success -> Single.just(drmManager.getItems()))
                .doFinally(this::releaseAssetManager);
    }

    @Override
    public Single<List<DownloadContentInfo>> getAllDownloads() {
        // This nests getDownloadedAssets, so the session is started and ended twice per call, once
        // by each chain's ensureInitialised and doFinally.
        return ensureInitialised()
                .filter(initSuccess -> initSuccess)
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .flatMap(initSuccess -> {
                    Timber.d(
                            "getAllAvailableDownloads : getDownloadedAssetList() thread is -> %s",
                            Thread.currentThread().getName()
                    );
                    return getDownloadedAssets();
                })
                .flatMap(assets -> Single.just(buildContentInfoList(assets)))
                .doFinally(this::releaseAssetManager);
    }

    /**
     * This chain has no subscribeOn of its own, although the nested getDownloadedAssets subscribes
     * on the io scheduler.
     */
    public Single<List<Long>> getExpiredDownloads() {
        return ensureInitialised()
                .filter(done -> done)
                .firstOrError()
                .flatMap(success -> {
                    Timber.d(
                            "getExpiredDownloads: getDownloadedAssetList() thread is -> %s",
                            Thread.currentThread().getName()
                    );
                    return getDownloadedAssets();
                })
                .flatMap(downloadedItems ->
                {
                    // Produces the ids of items with no matching record or a negative completion
                    // value.
                    List<Long> expired = findExpiredAssets(downloadedItems);
                    Timber.d("expiredDownloads() %s-> ", expired.size());
                    return Single.just(expired);
                })
                .doFinally(this::releaseAssetManager);
    }

    /**
     * @throws com.selnelix.downloads.errors.DownloadException error initialising or loading download
     * @throws NoSuchElementException is no download is available with the given ID
     */
    @Override
    public Single<DownloadContentInfo> getDownloadById(Long downloadId) {
        return ensureInitialised()
                .filter(success -> success)
                .firstOrError()
                .flatMap(success -> {
                    Timber.d(
                            "getDownloadContentInfo() thread is -> %s",
                            Thread.currentThread().getName()
                    );
                    return getDownloadedAsset(downloadId);
                })
                .flatMap(downloadedAsset -> {
                    if (downloadedAsset != null) {
                        // The sideload item's name is the database asset-id key; a missing record
                        // is reported as NoSuchElementException.
                        DownloadItem2 downloadRecord = database.findByAssetId(downloadedAsset.getName());
                        if (downloadRecord == null) {
                            return Single.error(new NoSuchElementException());
                        }
                        int time = downloadedAsset.getPercentComplete();
                        Timber.d("getDownloadContentInfo() DownloadedAsset getTimeLeftToExpirationMinutes -> %s", time);
                        // The state is read from the sideload manager using the item's id rather
                        // than the stored record.
                        SideloadState state = getSideloadStateOf(downloadedAsset);
                        DownloadEventListener.DownloadProgress progress = licenseManager.getProgress(downloadRecord.getAssetId());
                        try {
                            // A non-null DRM status is converted into a DownloadException that is
                            // passed to the converter, and null passes no error; a converter
                            // failure is logged and reported as NoSuchElementException, so callers
                            // see one not-found error type.
                            return Single.just(DownloadContentConverter.toDownloadContentInfo(
                                    downloadRecord,
                                    downloadedAsset,
                                    state,
                                    downloadRecord.getDrmStatus() != null ? DownloadException.create(assetCache.transform(downloadRecord.getDrmStatus())) : null,
                                    progress,
                                    true
                            ));
                        } catch (DownloadConverterException e) {
                            Timber.e(e);
                            return Single.error(new NoSuchElementException());
                        }
                    } else {
                        return Single.error(new NoSuchElementException());
                    }
                })
                .doFinally(this::releaseAssetManager);
    }

    /**
     * @throws com.selnelix.downloads.errors.DownloadException error initialising or loading download
     * @throws NoSuchElementException is no download is available with the given ID
     */
    @Override
    public Single<DownloadContentInfo> getDownloadByAssetId(String downloadId) {
        // fromCallable defers the database lookup until subscription, and in RxJava 2 a null
        // lookup result fails the Single with a NullPointerException.
        return Single.fromCallable(() -> findDownloadedAsset(downloadId))
                .flatMap(this::fetchContentInfoFor);
    }

    private DownloadItem2 findDownloadedAsset(String downloadId) {
        return database.findByContentId(downloadId);
    }

    /**
     * The record's file-size field serves as the sideload item id throughout this class, so that
     * is the value passed as the id here.
     */
    private SingleSource<DownloadContentInfo> fetchContentInfoFor(DownloadItem2 download) {
        return getDownloadById(download.getFileSize());
    }

    private SideloadState getSideloadStateOf(SideloadItem downloadedAsset) {
        return drmManager.getState(downloadedAsset.getId());
    }

    Single<SideloadItem> getDownloadedAsset(Long downloadId) {
        return ensureInitialised()
                .filter(success -> success)
                .firstOrError()
                .flatMap(success -> {
                    // An unknown id makes the Single fail with NoSuchElementException, not emit
                    // null.
                    SideloadItem item = drmManager.getItem(downloadId);
                    if (item == null) {
                        return Single.error(new NoSuchElementException());
                    }
                    Timber.d(
                            "getDownloadedAsset()  thread is -> %s",
                            Thread.currentThread().getName()
                    );
                    return Single.just(item);
                })
                .doFinally(this::releaseAssetManager);
    }

    /**
     * Example: item A has a record and 50, item B has no record, item C has a record and -1, so
     * the result holds the ids of B and C.
     */
    private List<Long> findExpiredAssets(List<SideloadItem> assets) {
        List<Long> expiredDownloads = new ArrayList<>();
        Timber.d("findExpiredAssets() started ");
        for (int i = 0, numAssets = assets.size(); i < numAssets; i++) {
            final SideloadItem item = assets.get(i);
            DownloadItem2 complete = database.findByAssetId(item.getName());
            boolean incomplete = (complete == null || item.getPercentComplete() < 0);
            if (incomplete) {
                expiredDownloads.add(item.getId());
            }
        }
        Timber.d("findExpiredAssets() finished ");
        return expiredDownloads;
    }

    private List<DownloadContentInfo> buildContentInfoList(List<SideloadItem> items) {
        final List<DownloadContentInfo> contentInfoList = new ArrayList<>();
        for (int i = 0, numItems = items.size(); i < numItems; i++) {
            final SideloadItem item = items.get(i);
            final DownloadItem2 download = database.findByAssetId(item.getName());
            // This is the inverse of the expired test in findExpiredAssets, so each item lands in
            // exactly one of the two results.
            boolean isComplete = download != null && item.getPercentComplete() >= 0;
            if (!isComplete) continue;
            // Example: a record holding 12 and an item with id 15 are skipped, whereas 0 on either
            // side bypasses this check.
            if (download.getFileSize() > 0 && item.getId() > 0 && download.getFileSize() != item.getId()) {
                // local and DRM ids disagree: the item is a duplicate and is skipped
                Timber.d("Duplicated asset %s local %s drm %s ", download.getTitle(), download.getFileSize(), item.getId());
                continue;
            }
            // A conversion failure drops only that one item; the rest of the list is still built.
            try {
                SideloadState state = getSideloadStateOf(item);
                // The state write is fire-and-forget on the io scheduler, so the returned list
                // does not wait for it.
                setSideloadState(download, state);
                contentInfoList.add(DownloadContentConverter.toDownloadContentInfo(
                        download,
                        item,
                        state,
                        download.getDrmStatus() != null ? DownloadException.create(assetCache.transform(download.getDrmStatus())) : null,
                        licenseManager.getProgress(download.getAssetId()),
                        true
                ));
            } catch (DownloadConverterException exception) {
                Timber.e(exception);
            }
        }
        return contentInfoList;
    }

    private void setSideloadState(DownloadItem2 asset, SideloadState state) {
        persistDownloadState(asset, state)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private Completable persistDownloadState(DownloadItem2 asset, SideloadState state) {
        return database.updateState(DownloadItemUpdate.create(asset.getAssetId(), state, asset.getFileSize(), null));
    }

    @Override
    public Completable removeDownloads(List<Long> ids) {
        // Store-deletion failures are mapped to false and then discarded by ignoreElement, so the
        // Completable can fail only through loadDownloads.
        return loadDownloads(ids)
                .subscribeOn(Schedulers.io())
                .flatMap(this::deleteDownloadsOrSucceed)
                .ignoreElement();
    }

    private SingleSource<Boolean> deleteDownloadsOrSucceed(List<DownloadDeletion> deletions) {
        // A null or empty list skips the store entirely and counts as success.
        if (deletions == null || deletions.isEmpty()) {
            return Single.just(true);
        }
        return deleteAssets(deletions)
                .andThen(Single.just(true))
                .onErrorReturnItem(false);
    }

    private Completable deleteAssets(List<DownloadDeletion> deletions) {
        final Completable incomplete = deleteIncompleteAssets(deletions);
        final Completable completable = deleteCompletedAssets(deletions);
        // Both Completables are built before either runs, but incomplete entries are cleaned
        // before completed ones are batch-deleted.
        return incomplete.andThen(completable);
    }

    private Completable deleteCompletedAssets(List<DownloadDeletion> deletions) {
        // Completed deletions go to deleteBatch, whose errors propagate up to the false in
        // deleteDownloadsOrSucceed.
        return Flowable.fromIterable(deletions)
                .filter(deletion -> SideloadState.isCompleted(deletion.getState()))
                .map(DownloadDeletion::getAssetId)
                .toList()
                .flatMapCompletable(this::deleteStoreBatch);
    }

    private Completable deleteIncompleteAssets(List<DownloadDeletion> deletions) {
        return Flowable.fromIterable(deletions)
                .filter(deletion -> !SideloadState.isCompleted(deletion.getState()))
                .map(DownloadDeletion::getAssetId)
                .toList()
                .flatMapCompletable(this::deleteByIds);
    }

    /**
     * Errors from cleaning incomplete entries are swallowed so they cannot stop the
     * completed-entry step.
     */
    private Completable deleteByIds(List<String> assetIds) {
        return cleanStoreBatch(assetIds).onErrorComplete();
    }

    /**
     * Errors other than {@link DownloadException} result in an empty list.
     */
    Single<List<DownloadDeletion>> loadDownloads(List<Long> downloadIds) {
        // The emitted boolean is ignored because ensureInitialised emits true or fails and never
        // emits false; any failed per-id step fails the whole list before recovery.
        return ensureInitialised()
                .subscribeOn(Schedulers.io())
                .map(initialised -> downloadIds)
                .flatMapIterable(ids -> ids)
                .map(this::deleteDownloadFromDbAndDrm)
                .flatMapSingle(this::deleteAndEmit)
                .toList()
                .onErrorResumeNext(DownloadManagerImpl::recoverFromDeleteError)
                .doFinally(this::releaseAll);
    }

    /**
     * A null record fails here with a non-DownloadException error, which recoverFromDeleteError
     * turns into an empty list for the whole batch.
     */
    private DownloadDeletion deleteDownloadFromDbAndDrm(Long id) {
        DownloadItem2 asset = database.findById(id);
        Timber.d("deleteDownloadsFromDbAndDrm %s", asset.getAssetId());
        SideloadState state = drmManager.getState(asset.getFileSize());
        // Transient sideloads are cancelled before the record is built, but the state captured
        // beforehand is the one recorded for the deletion.
        if (state.isTransientState()) {
            Timber.d("deleteDownloadsFromDbAndDrm: cancelSideload start");
            sideloader.cancelSideload(DownloadMapper.toPlayerParams(asset));
            Timber.d("deleteDownloadsFromDbAndDrm: cancelSideload finished");
        }
        Timber.d("deleteDownloadsFromDbAndDrm: deleteAsset start");
        drmManager.contains(asset.getFileSize());
        Timber.d("deleteDownloadsFromDbAndDrm: deleteAsset finished");
        return buildDownloadRecord(asset.getFileSize(), state);

    }

    private SingleSource<DownloadDeletion> deleteAndEmit(DownloadDeletion record) {
        // removeDownload swallows its own errors, so the record is still emitted and reaches the
        // store step even when the row deletion fails.
        return removeDownload(record).andThen(Single.just(record));
    }

    /**
     * Only DownloadException propagates; anything else, including a timeout from
     * ensureInitialised, becomes an empty list, so removeDownloads then completes without touching
     * the store.
     */
    private static SingleSource<List<DownloadDeletion>> recoverFromDeleteError(Throwable throwable) {
        Timber.e(throwable, "deleteDownloadsFromDbAndDrm: onErrorResumeNext");
        final SingleSource<List<DownloadDeletion>> publisher;
        if (!(throwable instanceof DownloadException)) {
            publisher = Single.just(Collections.emptyList());
        } else {
            publisher = Single.error(throwable);
        }
        return publisher;
    }

    private void releaseAll() {
        releaseAssetManager();
    }

    private Completable removeDownload(DownloadDeletion record) {
        return removeDownloadFromDb(record).onErrorComplete();
    }

    /**
     * The row is deleted by content id first, and only after that is the listener notified through
     * deleteDownloadData.
     */
    private Completable removeDownloadFromDb(DownloadDeletion record) {
        return database.deleteByContentId(record.getContentId())
                .andThen(Single.just(record))
                .flatMap(this::deleteDownloadData)
                .ignoreElement();
    }

    private SingleSource<Boolean> deleteDownloadData(DownloadDeletion record) {
        return updateSideloadStateAsync(record.getContentId(), record.getState());
    }

    private Single updateSideloadStateAsync(String contentId, SideloadState state) {
        return Single.fromCallable(() -> applySideloadState(contentId, state));
    }

    /**
     * A null content id or state skips the notification; true is returned either way, so this step
     * cannot fail the chain.
     */
    private Boolean applySideloadState(String contentId, SideloadState state) {
        if (contentId != null && state != null) {
            licenseManager.notifyDeleteOrCancel(contentId, state);
        }
        return true;
    }

    /**
     * Cancels the downloads that are not completed, clears the database and
     * removes all downloads from the store.
     */
    @Override
    public Completable clearAll() {
        // Both lists are filled as side effects during map and read only after toList has
        // collected every item, so finishDeleteAll sees them complete.
        final List<String> toCancel = new ArrayList<>();
        final List<String> completed = new ArrayList<>();
        return ensureInitialised()
                .subscribeOn(Schedulers.io())
                .flatMapSingle(ignored -> ensureDrmAvailable())
                .flatMap(ignored -> {
                    final List<DownloadItem2> allToBeDeleted = database.findAll();
                    return Flowable.fromIterable(allToBeDeleted);
                })
                .map(download -> sortDownloadForDeletion(toCancel, completed, download))
                .toList()
                .flatMapCompletable(ignored -> finishDeleteAll(toCancel, completed, ignored))
                .doFinally(this::releaseAssetManager);
    }

    private Single<Boolean> ensureDrmAvailable() {
        final Single<Boolean> drmOrError;
        if (!drmManager.isEnabled()) {
            Timber.d("deleteAllDownloads() on DRM failed !!");
            drmOrError = Single.error(DownloadException.create(DownloadErrorCode.ERROR_DELETE_ALL_DOWNLOADS_FAILED));
        } else {
            drmOrError = Single.just(true);
        }
        return drmOrError;
    }

    /**
     * Any state that is not completed cancels its sideload immediately; the subtitle is the key
     * later handed to the store for both groups.
     */
    private String sortDownloadForDeletion(List<String> toCancel, List<String> completed, DownloadItem2 download) {
        final SideloadState state = drmManager.getState(download.getFileSize());
        if (!SideloadState.isCompleted(state)) {
            toCancel.add(download.getSubtitle());
            sideloader.cancelSideload(DownloadMapper.toPlayerParams(download));
        } else {
            completed.add(download.getSubtitle());
        }
        return download.getSubtitle();
    }

    /**
     * The database is cleared first, then completed entries are batch-deleted with errors
     * propagating, and last the cancelled entries are cleaned with errors swallowed.
     */
    private CompletableSource finishDeleteAll(List<String> toCancel, List<String> completed, List<String> ids) {
        return clearDatabase()
                .andThen(deleteStoreBatch(completed))
                .andThen(deleteByIds(toCancel));
    }

    private Completable clearDatabase() {
        return database.deleteAll();
    }

    /**
     * These calls run when the chain is built, not on subscription, so the session opens at
     * assembly time and is ended by the caller's doFinally.
     */
    private Flowable<Boolean> ensureInitialised() {
        subscribeToShutdown();
        assetManager.startSession();
        // Fast path when the sideload manager is already running: no activation and no timeout
        // apply.
        if (drmManager.isRunning()) {
            Timber.d("doInitialiseIfRequired() already initialised ");
            return Flowable.just(true);
        }
        // The DRM handler is created and checked now at assembly; the timeout covers activation
        // plus waiting for the init stream and fails with a timeout error, not a
        // DownloadException.
        return activateDrm()
                .toFlowable()
                .onBackpressureBuffer()
                .flatMap(this::awaitDrmActivation)
                .timeout(timeoutSeconds, TimeUnit.SECONDS)
                .flatMap(DownloadManagerImpl::requireInitialised);
    }

    private Flowable<Boolean> awaitDrmActivation(Boolean ignored) {
        return initialiseDrmIfNeeded();
    }

    /**
     * False becomes ERROR_ASSET_MANAGER_NOT_INITIALISED, which is why callers' filters never
     * actually discard a value.
     */
    private static Publisher<Boolean> requireInitialised(Boolean initialised) {
        final Flowable<Boolean> publisher;
        if (!initialised) {
            publisher = Flowable.error(DownloadException.create(DownloadErrorCode.ERROR_ASSET_MANAGER_NOT_INITIALISED));
        } else {
            publisher = Flowable.just(true);
        }
        return publisher;
    }

    private Flowable<Boolean> initialiseDrmIfNeeded() {
        return Flowable.fromCallable(this::initialiseDrm).flatMap(this::startAssetManager);
    }

    /**
     * Starts the manager once if needed and returns true whatever start did; whether it succeeded
     * is checked by startAssetManager.
     */
    private Boolean initialiseDrm() {
        if (!drmManager.isRunning()) {
            drmManager.start();
        }
        return true;
    }

    /**
     * If start brought the manager up synchronously, true is emitted at once; otherwise the
     * listener's init stream decides, and its values go on to requireInitialised.
     */
    private Publisher<Boolean> startAssetManager(Boolean ignore) {
        Publisher<Boolean> publisher;
        if (drmManager.isRunning()) {
            Timber.d("initializeAssetManager() already initialised");
            publisher = Flowable.just(true);
        } else {
            Timber.d("initializeAssetManager() start listening");
            publisher = licenseManager.getInitStream();
        }
        return publisher;
    }

    /**
     * A new handler is created on each call; an already-ready handler short-circuits activation
     * with true.
     */
    private Single<Boolean> activateDrm() {
        DrmActivator handler = dependencies.createDrmHandler();
        Single<Boolean> publisher;
        if (handler.isDrmReady()) {
            Timber.d("activateIfNecessary() already initialized and activated ");
            publisher = Single.just(true);
        } else {
            publisher = handler.activateDefault();
        }
        return publisher;
    }

    private DownloadDeletion buildDownloadRecord(long fileSize, SideloadState state) {
        final DownloadItem2 asset = database.findById(fileSize);
        return new DownloadDeletion(
                asset.getAssetId(),
                asset.getSubtitle(),
                state
        );
    }

    private Completable deleteStoreBatch(List<String> ids) {
        return downloadStore.deleteBatch(ids);
    }

    /**
     * cleanBatch runs as soon as this method is called, and only cleanUpDeleted is deferred into
     * the returned Completable.
     */
    private Completable cleanStoreBatch(List<String> ids) {
        downloadStore.cleanBatch(ids);
        return downloadStore.cleanUpDeleted();
    }

    /**
     * Ends the session begun by the matching startSession in ensureInitialised, once for each
     * chain that terminates or is disposed.
     */
    private void releaseAssetManager() {
        assetManager.endSession();
    }
}
