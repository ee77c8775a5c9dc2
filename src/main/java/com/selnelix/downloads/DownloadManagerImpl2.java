/*
 * Implements the download facade: it queues a download by requesting an init from the SPS API,
 * activating DRM, saving the record, preloading images and handing player params to the download
 * controller, and it pauses, resumes and cancels downloads looked up by content id. Content and
 * status updates come from the shared event listener, merged with one database lookup when a
 * single content id is asked for. Cleanup pulls the server's deleted-transaction list, removes
 * matching local downloads and then deletes those transactions through the cleanup manager. The
 * sideloader is given the listener and started in the constructor, and background SPS cancel
 * subscriptions are held in one composite disposable.
 */
package com.selnelix.downloads;

import android.text.TextUtils;

import com.selnelix.corecomponents.util.image.ImagePreloader;
import com.selnelix.corecomponents.util.image.ImageUrls;
import com.selnelix.downloads.database.DownloadDao;
import com.selnelix.downloads.database.realm.model.DownloadItem2;
import com.selnelix.downloads.errors.DownloadErrorCode;
import com.selnelix.downloads.errors.DownloadException;
import com.selnelix.downloads.converters.DownloadMapper;
import com.selnelix.downloads.model.CancelDeleteNotification;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.SpsContentInfo;
import com.selnelix.downloads.model.SpsDownloadParams;
import com.selnelix.downloads.transactions.DownloadApi;
import com.selnelix.downloads.status.DownloadStatusSource;
import com.sky.playerframework.player.coreplayer.api.sideload.DownloadController;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.DownloadParams;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadParams;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState;
import com.sky.sps.api.downloads.cancel.SpsCancelDLResponsePayload;
import com.sky.sps.api.downloads.get.SpsGetDLResponsePayload;
import com.sky.sps.api.downloads.get.SpsGetDLResponsePayloadElement;
import com.sky.sps.api.downloads.init.SpsInitDLResponsePayload;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

class DownloadManagerImpl2 implements DownloadFacade {

    private final DownloadDependencies2 dependencies;
    private DownloadController sideloader;
    private DownloadManagerImpl repository;
    private DownloadEventListener eventListener;

    private DownloadApi downloadApi;
    private DownloadStatusSource downloadsBackground;

    /**
     * Holds the background SPS cancel subscriptions started when a queue request finally fails.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    private final DownloadDao database;
    private final DownloadCleanupManager playerDrm;

    private ImagePreloader imagePreloader;

    DownloadManagerImpl2(DownloadDependencies2 dependencies, ImagePreloader imagePreloader) {
        this.dependencies = dependencies;
        disposables = new io.reactivex.disposables.CompositeDisposable();
        sideloader = dependencies.getSideloader();
        eventListener = dependencies.getEventListener();
        // The listener is attached before start() so the controller reports to it from the moment
        // it runs.
        sideloader.setListener(eventListener);
        sideloader.start();

        downloadApi = dependencies.createDownloadsApi();
        database = dependencies.getDatabase();
        playerDrm = dependencies.getDownloadsStore();
        repository = dependencies.getSideloadRepository();
        downloadsBackground = dependencies.getDownloadsNetwork();

        this.imagePreloader = imagePreloader;
    }

    @Override
    public DownloadRepository getRepository() {
        return repository;
    }

    @Override
    public io.reactivex.Single<Boolean> queueDownload(final DownloadAssetMetadata assetMetadata) {

        // cache() makes the init request run once: the main chain and the cancel path in
        // logQueueError both subscribe to this flow, and the later subscriber replays the same
        // payload or error instead of starting another transaction.
        io.reactivex.Single<SpsDownloadParams> queueFlow = requestInit(assetMetadata.getContentId())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map((SpsInitDLResponsePayload payload) ->
                        buildSpsParams(assetMetadata, payload))
                .cache();

        // Steps run in order: DRM activation, database save, image preload as a side effect,
        // mapping to player params and starting the download. Any error first goes to
        // recoverFromError; doOnError sits after it, so logging, the failure event and the SPS
        // cancel happen only when recovery also ends in an error.
        return queueFlow
                .flatMap(this::fetchInfo)
                .flatMap(this::saveDownloadInRealm)
                .doOnSuccess((DownloadContentInfo contentInfo) -> persistAssets(contentInfo))
                .map(DownloadMapper::toDownloadParams)
                .flatMap(this::startDownload)
                .onErrorResumeNext((Throwable e) -> onQueueError(queueFlow, assetMetadata, e))
                .doOnError(((Throwable e) -> logQueueError(assetMetadata, queueFlow, e)));
    }

    private static SpsDownloadParams buildSpsParams(
            DownloadAssetMetadata assetMetadata,
            SpsInitDLResponsePayload payload) {

        // The current time in milliseconds is passed to the mapper together with the metadata and
        // the init payload.
        long dateNow = new Date().getTime();
        return DownloadMapper.buildDownloadRecord(assetMetadata, payload, dateNow);
    }

    private void persistAssets(DownloadContentInfo contentInfo) {
        // Preloading is fire-and-forget on the io scheduler: its disposable is not kept and
        // failures are only logged, so a missing image never fails the queue request.
        preloadImages(contentInfo).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(DownloadManagerImpl2::noop, timber.log.Timber::e);
    }

    private static void noop() {

    }

    private io.reactivex.SingleSource<Boolean> startDownload(DownloadParams params) {
        timber.log.Timber.d("startDownload() current thread : %s", Thread.currentThread().getName());

        // Reports success as soon as the params are handed to the controller; the result does not
        // wait for the download itself.
        sideloader.startDownload(params);
        return io.reactivex.Single.just(true);
    }

    private io.reactivex.SingleSource<Boolean> onQueueError(
            io.reactivex.Single<SpsDownloadParams> queueFlow,
            DownloadAssetMetadata assetMetadata,
            Throwable e) {

        return recoverFromError(e, queueFlow, assetMetadata);
    }

    private void logQueueError(
            DownloadAssetMetadata assetMetadata,
            io.reactivex.Single<SpsDownloadParams> queueFlow,
            Throwable e) {

        timber.log.Timber.e(e, "Error received in filterExceptionsIfRequired()");
        eventListener.emitMetadataFailure(assetMetadata, e);
        cancelInSps(queueFlow);
    }

    // An existing record whose sideload item has failed is removed instead of failing the request
    private io.reactivex.Single<Boolean> recoverFromError(
            Throwable e,
            io.reactivex.Single<SpsDownloadParams> queueFlow,
            DownloadAssetMetadata assetMetadata) {

        // Example: a DownloadException with ERROR_REALM_CONTENT_ALREADY_EXISTS for content c1
        // whose stored sideload state is failed removes that old download, and the request
        // completes with true; the same code with any other state, or any other error, is passed
        // on unchanged.
        String contentId = assetMetadata.getContentId();
        DownloadItem2 record = database.findByContentId(contentId);
        if (e instanceof DownloadException) {
            // Error codes are compared by enum name.
            boolean isOrphanError = DownloadErrorCode.ERROR_REALM_CONTENT_ALREADY_EXISTS.name()
                    .equals(((DownloadException) e).getErrorCode().name());

            if (isOrphanError && SideloadState.isFailed(sideloadStateOf(contentId))) {
                // The record's getFileSize() value is what the repository takes as the download
                // identifier, here and in the other repository calls of this class.
                return removeDownloadRecord(record.getFileSize());
            }
        }

        return io.reactivex.Single.error(e);
    }

    private io.reactivex.Single<Boolean> removeDownloadRecord(Long fileSize) {
        // The Completable removal is turned into a Single so it can replace the failed Boolean
        // result.
        return repository.removeDownloads(Collections.singletonList(fileSize))
                .toSingle((Callable<Boolean>) () -> alwaysTrue());
    }

    private static Boolean alwaysTrue() {
        return true;
    }

    private io.reactivex.Single<DownloadContentInfo> fetchInfo(SpsDownloadParams params) {
        // The activation Boolean is ignored; only an emitted activation lets the content info from
        // the init payload move on, and an activation error stops the queue chain.
        return activateDrmFor(params)
                .map(b -> extractContentInfo(params, b));
    }

    private static DownloadContentInfo extractContentInfo(SpsDownloadParams params, Boolean b) {
        return params.getDownloadContentInfo();
    }

    private io.reactivex.Single<Boolean> activateDrmFor(SpsDownloadParams params) {
        return dependencies
                .createDrmHandler()
                .activate(params.getActivationParams());
    }

    private void cancelInSps(io.reactivex.Single<SpsDownloadParams> queueFlow) {
        // Re-subscribing to the cached queueFlow reuses its result. Params without a transaction
        // id leave the Maybe empty, so toSingle() ends with a NoSuchElementException that goes to
        // logCancelFailure, as does a cached init error.
        io.reactivex.disposables.Disposable cancelFlow = queueFlow
                .filter(params -> hasTransactionId(params))
                .toSingle()
                .flatMap(params -> cancelWhenReady(queueFlow, params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(DownloadManagerImpl2::logCancelled,
                        DownloadManagerImpl2::logCancelFailure);

        // Added to the composite so this object tracks the subscription instead of dropping its
        // disposable.
        disposables.add(cancelFlow);
    }

    private static boolean hasTransactionId(SpsDownloadParams params) {
        SpsContentInfo contentInfo = params.getDownloadContentInfo().getSpsContentInfo();
        // TextUtils.isEmpty is true for both a null and an empty id, so either one skips the
        // cancel.
        return contentInfo != null && !TextUtils.isEmpty(contentInfo.getTransactionId());
    }

    private io.reactivex.SingleSource<SpsDownloadParams> cancelWhenReady(
            io.reactivex.Single<SpsDownloadParams> queueFlow,
            SpsDownloadParams spsParams) {

        return cancelTransactions(queueFlow);
    }

    private static void logCancelled(SpsDownloadParams params) {
        timber.log.Timber.d("Cancelled Download in SPS for transactionId -> %s",
                params.getDownloadContentInfo().getSpsContentInfo().getTransactionId());
    }

    private static void logCancelFailure(Throwable e) {
        timber.log.Timber.e(e, "Cancelled Download failed in SPS ");
    }

    SideloadState sideloadStateOf(String contentId) {
        DownloadItem2 record = findRecord(contentId);
        SideloadState state = SideloadState.NOT_INITIATED;

        // A content id with no database record reports NOT_INITIATED without asking the
        // repository.
        return record != null
                ? repository.getSideloadState(record.getFileSize())
                : state;
    }

    private io.reactivex.Single<SpsDownloadParams> cancelTransactions(io.reactivex.Single<SpsDownloadParams> queueFlow) {
        return queueFlow.flatMap(this::cancelTransaction);
    }

    private io.reactivex.SingleSource<SpsDownloadParams> cancelTransaction(SpsDownloadParams spsDownloadParams) {
        return checkContentInfo(spsDownloadParams);
    }

    private io.reactivex.Single<SpsDownloadParams> checkContentInfo(SpsDownloadParams downloadParams) {
        SpsContentInfo contentInfo = downloadParams.getDownloadContentInfo().getSpsContentInfo();
        // When SPS content info is absent the params pass through with no cancel call; otherwise
        // the cancel result is zipped away and the same params are returned.
        return contentInfo != null
                ? cancelDownloadInSps(contentInfo.getTransactionId())
                .zipWith(io.reactivex.Single.just(downloadParams), DownloadManagerImpl2::keepParams)
                : io.reactivex.Single.just(downloadParams);
    }


    @Override
    public io.reactivex.Flowable<DownloadContentInfo> getDownloadInfo(String contentId) {
        // Merges the live event stream with one lookup of the stored record, then drops
        // placeholder values and events for other content ids.
        return eventListener
                .getContentInfoStream()
                .mergeWith(watchDownloadInfo(contentId))
                .filter(info -> matchesContentId(contentId, info));
    }

    private static boolean matchesContentId(String contentId, DownloadContentInfo info) {
        // DefaultDownloadContentInfo is the placeholder from the error path of watchDownloadInfo,
        // so it is never passed on.
        return !(info instanceof DefaultDownloadContentInfo) &&
                info.getMetadata().getContentId().equals(contentId);
    }

    @Override
    public io.reactivex.Flowable<DownloadContentInfo> getDownloadUpdates() {
        return eventListener.getContentInfoStream();
    }

    // ##########
    //  Cleanup
    // ##########

    @Override
    public io.reactivex.Completable cleanUpOrphans() {
        // cache() keeps a single fetch of the download list, because cleanOrphanedDownloads
        // subscribes to this flow twice.
        io.reactivex.Single<List<SpsGetDLResponsePayloadElement>> deletedTransactions = fetchDownloadList()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(SpsGetDLResponsePayload::getDeletedtransactionList)
                .cache();

        // With no local records only the server-side transactions need deleting; both branches
        // swallow errors, so cleanup never fails the caller.
        return database.isEmpty()
                ? cleanDeletedTransactions(deletedTransactions).onErrorComplete()
                : cleanOrphanedDownloads(deletedTransactions).onErrorComplete();
    }

    private io.reactivex.Single<SpsGetDLResponsePayload> fetchDownloadList() {
        return downloadApi.fetchDownloads();
    }

    @Override
    public io.reactivex.Completable startSync() {
        // Delegates to the status source, which here is the DownloadRestorer built by the
        // dependencies; its getDownloadFailure removes expired, unrecorded and duplicate sideload
        // items.
        return downloadsBackground.getDownloadFailure();
    }

    @Override
    public io.reactivex.Completable clearAll() {
        // Delegates to the status source's getDownloadComplete, which in DownloadRestorer restarts
        // downloads that were downloading, queued or paused.
        return downloadsBackground.getDownloadComplete();
    }

    private io.reactivex.Completable cleanDeletedTransactions(
            io.reactivex.Single<List<SpsGetDLResponsePayloadElement>> flow) {

        // Flattens the deleted-transaction payload into one list of transaction ids for a single
        // batch delete.
        return flow.toFlowable()
                .flatMap((List<SpsGetDLResponsePayloadElement> payload) ->
                        io.reactivex.Flowable.fromIterable(payload))
                .map(SpsGetDLResponsePayloadElement::getTransactionId)
                .toList()
                .flatMapCompletable(this::deleteBatch);
    }

    // Deletes the local downloads of the deleted transactions before deleting the transactions
    private io.reactivex.Completable cleanOrphanedDownloads(
            io.reactivex.Single<List<SpsGetDLResponsePayloadElement>> flow) {

        // Example: deleted transactions tA for c1 and tB for c2, with only c1 stored locally, pass
        // c1's id to repository.loadDownloads; the zip waits for that step, and deleteBatch then
        // gets [tA, tB], the full server list. An empty server list leaves the Maybe empty and
        // toSingle() errors, which the caller's onErrorComplete turns into completion.
        return flow.toFlowable()
                .flatMap((List<SpsGetDLResponsePayloadElement> payload) ->
                        io.reactivex.Flowable.fromIterable(payload))
                .filter(element -> findRecord(element.getContentId()) != null)
                .map(element -> findDownloadId(element))
                .toList()
                .toFlowable()
                .flatMapSingle(ids -> deleteDownloadsById(ids))
                .zipWith(flow.toFlowable(), DownloadManagerImpl2::pickSecond)
                .flatMap((List<SpsGetDLResponsePayloadElement> payload) ->
                        io.reactivex.Flowable.fromIterable(payload))
                .map(SpsGetDLResponsePayloadElement::getTransactionId)
                .toList()
                .filter(DownloadManagerImpl2::isNotEmpty)
                .toSingle()
                .flatMapCompletable(this::deleteBatch);
    }

    private Long findDownloadId(SpsGetDLResponsePayloadElement element) {
        // Only reached after the filter above has confirmed that a record exists for the content
        // id.
        return database.findByContentId(element.getContentId()).getFileSize();
    }

    private io.reactivex.SingleSource<List<DownloadDeletion>> deleteDownloadsById(List<Long> ids) {
        return repository.loadDownloads(ids);
    }

    private static boolean isNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }

    private static List<SpsGetDLResponsePayloadElement> pickSecond(List<DownloadDeletion> headList, List<SpsGetDLResponsePayloadElement> tailList) {
        // The local deletion result is discarded; only the server list is carried on.
        return tailList;
    }

    private io.reactivex.Completable deleteBatch(List<String> transactions) {
        // An empty list completes at once without calling the cleanup manager.
        return transactions.isEmpty()
                ? io.reactivex.Completable.complete()
                : playerDrm.deleteBatch(transactions);
    }

    @Override
    public io.reactivex.Completable checkAvailability() {
        return playerDrm.cleanUpDeleted();
    }

    @Override
    public void pauseDownload(String contentId) {
        // Pause and resume act only on content with a stored record; an unknown id is just logged.
        DownloadItem2 record = findRecord(contentId);
        if (record != null) {
            DownloadParams params = buildPlayerParams(record);
            sideloader.pauseDownload(params);
            return;
        }

        timber.log.Timber.d("pauseDownload() failed, could not find contentId -> %s", contentId);
    }

    private void startSideloader() {
        sideloader.start();
    }

    @Override
    public io.reactivex.Completable syncDownloads() {
        // Starting the sideloader is deferred until the Completable is subscribed.
        return io.reactivex.Completable.fromAction(this::startSideloader);
    }

    @Override
    public void resumeDownload(String contentId) {
        DownloadItem2 record = findRecord(contentId);
        if (record != null) {
            DownloadParams params = buildPlayerParams(record);
            sideloader.resumeDownload(params);
            return;
        }

        timber.log.Timber.d("resumeDownload() failed, could not find contentId -> %s", contentId);
    }

    @Override
    public io.reactivex.Completable cancelDownloadAsync(String contentId) {
        // The record is looked up when the method is called, but the cancel steps run only on
        // subscription.
        DownloadItem2 record = findRecord(contentId);
        if (record != null) {
            return cancelDownloadItem(contentId, record);
        }

        return io.reactivex.Completable.error(DownloadException.create(DownloadErrorCode.ERROR_REALM_CONTENT_NOT_FOUND));
    }

    private io.reactivex.Completable cancelDownloadItem(String contentId, DownloadItem2 record) {

        // The sideload cancel and the listener events happen first inside fromCallable; the record
        // is then deleted and SPS is told.
        return io.reactivex.Single.fromCallable(() -> prepareSideload(record, contentId))
                .flatMap(item -> cancelDownloadFlow(contentId, record, item))
                .ignoreElement();
    }

    private DownloadItem2 prepareSideload(DownloadItem2 record, String contentId) {
        DownloadParams playerParams = buildPlayerParams(record);
        sideloader.cancelSideload((SideloadParams) playerParams);
        // Listeners get a NOT_INITIATED notification and a booking-failed event before the
        // database record is removed.
        eventListener.notifyDeleteOrCancel(contentId, SideloadState.NOT_INITIATED);
        eventListener.emitBookingFailed(record);
        return record;
    }

    private io.reactivex.SingleSource<Boolean> cancelDownloadFlow(
            String contentId,
            DownloadItem2 record,
            DownloadItem2 item) {

        return removeAfterCancel(contentId, record);
    }

    private io.reactivex.Single<Boolean> removeAfterCancel(String contentId, DownloadItem2 record) {

        return deleteRecord(contentId)
                .andThen(io.reactivex.Single.just(contentId))
                .flatMap(this::setDownloadingStateAsync)
                .zipWith(cancelDownloadInSps(record.getSubtitle()), DownloadManagerImpl2::combineFlags);
    }

    private io.reactivex.SingleSource<Boolean> setDownloadingStateAsync(String contentId) {
        return setDownloadingState(contentId);
    }

    private io.reactivex.Completable deleteRecord(String contentId) {
        return database.deleteByContentId(contentId);
    }

    private io.reactivex.Single<Boolean> setDownloadingState(String contentId) {
        return io.reactivex.Single.fromCallable(() -> emitDownloadingState(contentId));
    }

    private Boolean emitDownloadingState(String contentId) {
        eventListener.notifyDeleteOrCancel(contentId, SideloadState.DOWNLOADING);
        return true;
    }

    private static Boolean combineFlags(Boolean headOperation, Boolean tailOperation) {
        // Keeps the delete-and-notify result and ignores the SPS cancel result.
        return headOperation;
    }

    @Override
    public io.reactivex.Flowable<CancelDeleteNotification> getStatusUpdates() {
        return eventListener.getEventStream();
    }

    private io.reactivex.Single<DownloadContentInfo> saveDownloadInRealm(DownloadContentInfo contentInfo) {
        timber.log.Timber.d("saveDownloadInRealm() thread name : %s", Thread.currentThread().getName());

        return io.reactivex.Single.just(contentInfo)
                .map(DownloadMapper::toRealm)
                .flatMapCompletable(this::saveDownloadRecord)
                .andThen(io.reactivex.Single.just(contentInfo))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private io.reactivex.Completable preloadImages(DownloadContentInfo contentInfo) {

        DownloadAssetMetadata assetMetadata = contentInfo.getMetadata();
        final String posterArtUrl = assetMetadata.getPortraitUrl();
        // Only the portrait URL has its size placeholders removed; the landscape URL is preloaded
        // as given. mergeArray runs both and completes when both finish.
        final String strippedUrl = ImageUrls.stripSizePlaceholders(posterArtUrl);

        final io.reactivex.Completable heroImgFlow = imagePreloader.preload(assetMetadata.getLandscapeUrl());
        final io.reactivex.Completable posterArtFlow = imagePreloader.preload(strippedUrl);

        return io.reactivex.Completable.mergeArray(heroImgFlow, posterArtFlow);
    }

    private io.reactivex.Completable saveDownloadRecord(DownloadItem2 realmItem) {
        return database.saveContent(realmItem);
    }

    private io.reactivex.Single<SpsInitDLResponsePayload> requestInit(String assetId) {
        return downloadApi.initDownload(assetId);
    }

    private io.reactivex.Single<Boolean> cancelDownloadInSps(String transactionId) {
        return downloadApi.cancelDownload(transactionId)
                .map(DownloadManagerImpl2::isPayloadPresent)
                .onErrorReturn(e -> cleanAssetOnError(transactionId, e));
    }

    private static Boolean isPayloadPresent(SpsCancelDLResponsePayload cancelDLResponsePayload) {
        // A missing response payload maps to false rather than to an error.
        return cancelDLResponsePayload != null;
    }

    private Boolean cleanAssetOnError(String transactionId, Throwable error) {
        playerDrm.cleanAsset(transactionId);
        return true;
    }

    private DownloadItem2 findRecord(String contentId) {
        return database.findByContentId(contentId);
    }

    private io.reactivex.Flowable<DownloadContentInfo> watchDownloadInfo(String contentId) {
        // A content id with no record makes map return null, which RxJava 2 treats as an error, so
        // the result is a DefaultDownloadContentInfo that getDownloadInfo filters out.
        return io.reactivex.Flowable
                .just(contentId)
                .map(id -> findRecordCopy(id))
                .flatMapSingle(item -> fetchContentInfoFor(item))
                .onErrorReturn(DownloadManagerImpl2::defaultOnError);
    }

    private DownloadItem2 findRecordCopy(String contentId) {
        return findRecord(contentId);
    }

    private io.reactivex.SingleSource<DownloadContentInfo> fetchContentInfoFor(DownloadItem2 item) {
        return repository.getDownloadById(item.getFileSize());
    }

    private static DownloadContentInfo defaultOnError(Throwable e) {
        return new DefaultDownloadContentInfo();
    }

    private DownloadParams buildPlayerParams(DownloadItem2 item) {
        return DownloadMapper.toPlayerParams(item);
    }

    private static SpsDownloadParams keepParams(Boolean unused, SpsDownloadParams params) {
        // Discards the cancel result and keeps the params, so the cancel flow emits them for
        // logging.
        return params;
    }
}
