/*
 * Adapts an SPS client callback to an RxJava SingleEmitter. A success passes the result on
 * unchanged. An error is logged and converted by SpsDownloadException.create, using the
 * transaction type and asset id. Both paths do nothing if the emitter is null.
 */
package com.selnelix.downloads.transactions;

import com.selnelix.downloads.errors.SpsDownloadException;
import com.sky.sps.client.SpsCallback;
import com.sky.sps.errors.SpsError;

import io.reactivex.SingleEmitter;

public class SpsResponseCallback<T> implements SpsCallback<T> {

    private final String assetId;
    private final SingleEmitter<? super T> observer;
    private TransactionType type;

    public SpsResponseCallback(final SingleEmitter<T> observer,
                               TransactionType type,
                               String assetId) {
        this.observer = observer;
        this.type = type;
        this.assetId = assetId;
    }

    @Override
    public void onError(SpsError error) {
        // The asset id is logged on both paths, so log lines can be matched to a transaction.
        timber.log.Timber.d("Sps onError with error code: %s", error.getStatusCode());
        timber.log.Timber.d("onError for : %s", assetId);
        if (isObserverPresent(observer)) {
            // The type and asset id are passed into the exception, so subscribers can tell which
            // transaction failed.
            observer.onError(SpsDownloadException.create(type, error, assetId));
        }
    }

    @Override
    public void onSuccess(final T result) {
        timber.log.Timber.d("onSuccess for : %s", assetId);
        if (isObserverPresent(observer)) {
            observer.onSuccess(result);
        }
    }

    private boolean isObserverPresent(final SingleEmitter<? super T> observerToCheck) {
        return observerToCheck != null;
    }
}
