/*
 * Collects asset ids for cancellation and deletion and later reports them to the server.
 * cleanAsset and cleanBatch only record ids in the cancel store. cleanUpDeleted then sends that
 * store's list through the cancel use case and hands each CancelSummary back to the store to
 * finish. deleteBatch records ids in the delete store, posts one batch update and passes the reply
 * back to that same store.
 */
package com.selnelix.downloads;

import com.selnelix.downloads.transactions.DownloadApi;
import com.selnelix.downloads.transactions.TransactionCancelStore;
import com.selnelix.downloads.transactions.TransactionDeleteStore;
import com.selnelix.downloads.transactions.cancel.CancelSummary;
import com.selnelix.downloads.transactions.cancel.CancelTransactionsUseCase;
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLResponsePayload;

import java.util.List;

/**
 * Responsible for constructing and updating an SPS API request for a batch transaction
 */
class DownloadCleanupManager {

    private final DownloadApi remote;
    private final TransactionCancelStore local;
    private final TransactionDeleteStore filter;
    private final CancelTransactionsUseCase updater;

    DownloadCleanupManager(DownloadApi remote,
                           TransactionCancelStore local,
                           TransactionDeleteStore filter,
                           CancelTransactionsUseCase updater) {
        this.remote = remote;
        this.local = local;
        this.filter = filter;
        this.updater = updater;
    }


    /**
     * The pending check and the list read run when this method is called, not on subscribe. With
     * nothing pending the result is an already complete Completable.
     */
    io.reactivex.Completable cleanUpDeleted() {
        if (local.hasPendingCancels()) {
            return updater.cancelAll(local.getCancelledList())
                    .flatMapCompletable(this::removeItem);
        }
        return io.reactivex.Completable.complete();
    }

    private io.reactivex.CompletableSource removeItem(CancelSummary cancelSummary) {
        return local.completeCancellations(cancelSummary);
    }

    io.reactivex.Completable deleteBatch(List<String> deleteList) {
        if (deleteList == null || deleteList.isEmpty()) {
            return io.reactivex.Completable.complete();
        }
        // If addDeleted returns false, the filter is empty and toSingle fails with
        // NoSuchElementException. onErrorComplete turns that, and any request or processing error,
        // into plain completion, so callers never see a failure.
        return io.reactivex.Single.just(deleteList)
                .filter(this::isDeletable)
                .toSingle()
                .flatMap(this::fetchUpdateStatus)
                .flatMap(filter::processBatchResponse)
                .ignoreElement()
                .onErrorComplete();
    }

    private boolean isDeletable(List<String> assets) {
        return filter.addDeleted(assets);
    }

    private io.reactivex.SingleSource<SpsBatchUpdateDLResponsePayload> fetchUpdateStatus(List<String> assetsIds) {
        // The argument is not used: the request carries whatever getDeletedList returns, not only
        // this call's ids.
        return remote.batchUpdate(filter.getDeletedList());
    }

    void cleanAsset(String assetId) {
        local.addCancelled(assetId);
    }

    void cleanBatch(List<String> cancelList) {
        local.addAllCancelled(cancelList);
    }

}
