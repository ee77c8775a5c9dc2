/*
 * Wraps a query-then-delete batch in a Completable. On subscription, on an io thread, it keeps the
 * emitter and posts the work to the handler. That work starts an async Realm transaction whose
 * block re-queries through the callbacks and deletes the results. Realm then calls onSuccess or
 * onError, which close the Realm and complete or fail the emitter.
 */
package com.selnelix.downloads.database.realm;

import android.os.Handler;

import com.selnelix.downloads.database.realm.model.DownloadItem2;
import com.selnelix.downloads.errors.DownloadErrorCode;
import com.selnelix.downloads.errors.DownloadException;

import io.reactivex.CompletableOnSubscribe;
import io.realm.RealmResults;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.Realm;

class RealmBatchRunner implements CompletableOnSubscribe, Realm.Transaction.OnSuccess, Realm.Transaction.OnError {

    private final RealmDownloadDao database;
    /**
     * Null until subscribe() runs; a second subscription replaces the first one's emitter.
     */
    private io.reactivex.CompletableEmitter emitter;
    private BatchCallbacks callbacks;
    private Handler handler;

    RealmBatchRunner(BatchCallbacks callbacks, RealmDownloadDao database, Handler handler) {
        this.callbacks = callbacks;
        this.handler = handler;
        this.database = database;
    }

    io.reactivex.Completable asCompletable() {
        // subscribeOn only moves subscribe() to an io thread; the Realm work itself is started
        // from the handler's thread.
        return io.reactivex.Completable.create(this).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public void onSuccess() {
        timber.log.Timber.d("Download content saved to realm");
        // The Realm is closed before the emitter is signalled, even when no emitter is set.
        database.closeRealm();
        if (hasEmitter(emitter)) {
            emitter.onComplete();
        }
    }

    @Override
    public void onError(Throwable error) {
        timber.log.Timber.w(error, "Realm write error for download content : %s", error.getMessage());
        database.closeRealm();
        if (hasEmitter(emitter)) {
            // A primary-key clash gets its own error code; any other failure becomes the action's
            // error from createError().
            if (error instanceof RealmPrimaryKeyConstraintException) {
                emitter.onError(DownloadException.create(DownloadErrorCode.ERROR_REALM_CONTENT_ALREADY_EXISTS));
            } else {
                emitter.onError(callbacks.createError());
            }
        }
    }

    @Override
    public void subscribe(io.reactivex.CompletableEmitter emitter) {
        this.emitter = emitter;
        // Posting instead of running inline starts the async transaction on the handler's Looper
        // thread, where its callbacks are delivered.
        handler.post(toRunnable());
    }

    Runnable toRunnable() {
        return () -> executeTransaction();
    }

    private void executeTransaction() {
        // The query uses one openRealm() call and the transaction another; the records to delete
        // are queried again inside the transaction block on the transaction's own Realm.
        RealmResults<DownloadItem2> results = callbacks.queryAll(openRealm());
        openRealm().executeTransactionAsync(transactionBlock(results), this, this);
    }

    Realm.Transaction transactionBlock(RealmResults<DownloadItem2> results) {
        // Realm results are bound to their thread, so the records are queried on the transaction's Realm.
        return realm -> runBatch(callbacks.queryAll(realm), realm);
    }

    /**
     * Runs on Realm's transaction thread; the deletion commits only if this returns without
     * throwing, otherwise onError runs.
     */
    private void runBatch(RealmResults<DownloadItem2> results, Realm realm) {
        timber.log.Timber.d("doAsyncOperation thread: %s", Thread.currentThread());
        callbacks.deleteEntries(realm, results);
    }

    public Realm openRealm() {
        return database.openRealm();
    }

    private boolean hasEmitter(io.reactivex.CompletableEmitter downloadEmitter) {
        return downloadEmitter != null;
    }

    interface BatchCallbacks {

        RealmResults<DownloadItem2> queryAll(Realm realm);

        void deleteEntries(Realm realm, RealmResults<DownloadItem2> list);

        DownloadException createError();
    }
}
