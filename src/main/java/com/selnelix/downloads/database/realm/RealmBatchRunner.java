package com.selnelix.downloads.database.realm;

import android.os.Handler;

import com.selnelix.downloads.database.realm.model.DownloadItem2;
import com.selnelix.downloads.errors.DownloadErrorCode;
import com.selnelix.downloads.errors.DownloadException;

import io.reactivex.CompletableOnSubscribe;
import io.realm.ab;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.q;

/**
 * Like RealmTransactionRunner, but it queries the records first and then runs the deletion inside
 * the transaction. Error mapping and Realm closing follow the same rules.
 */
class RealmBatchRunner implements e_2, q.a_2.a_3, q.a_2.b_2 {

    private final RealmDownloadDao database;
    private io.reactivex.c_2 emitter;
    private BatchCallbacks callbacks;
    private Handler handler;

    RealmBatchRunner(BatchCallbacks callbacks, RealmDownloadDao database, Handler handler) {
        this.callbacks = callbacks;
        this.handler = handler;
        this.database = database;
    }

    io.reactivex.Completable asCompletable() {
        return io.reactivex.Completable.a(this).a(io.reactivex.schedulers.Schedulers.b());
    }

    @Override
    public void onSuccess() {
        d.a.a_2.b("Download content saved to realm");
        database.closeRealm();
        if (hasEmitter(emitter)) {
            emitter.Q_();
        }
    }

    @Override
    public void onError(Throwable error) {
        d.a.a_2.a(error, "Realm write error for download content : %s", error.getMessage());
        // Closed before the subscriber is told, so the emitter never sees an open Realm left
        // behind by this runner.
        database.closeRealm();
        if (hasEmitter(emitter)) {
            if (error instanceof RealmPrimaryKeyConstraintException) {
                emitter.b(DownloadException.create(DownloadErrorCode.ERROR_REALM_CONTENT_ALREADY_EXISTS));
            } else {
                emitter.b(callbacks.createError());
            }
        }
    }

    @Override
    public void subscribe(io.reactivex.c_2 emitter) {
        this.emitter = emitter;
        handler.post(toRunnable());
    }

    Runnable toRunnable() {
        return () -> executeTransaction();
    }

    private void executeTransaction() {
        // The query uses one openRealm() call and the transaction another; the results are passed
        // into the transaction block through the lambda.
        ab<DownloadItem2> results = callbacks.queryAll(openRealm());
        openRealm().a(transactionBlock(results), this, this);
    }

    q.a_2 transactionBlock(ab<DownloadItem2> results) {
        // The results captured here are the ones queried before the transaction started.
        return realm -> runBatch(results, realm);
    }

    private void runBatch(ab<DownloadItem2> results, q realm) {
        d.a.a_2.b("doAsyncOperation thread: %s", Thread.currentThread());
        callbacks.deleteEntries(realm, results);
    }

    public q openRealm() {
        return database.openRealm();
    }

    private boolean hasEmitter(io.reactivex.c_2 downloadEmitter) {
        return downloadEmitter != null;
    }

    interface BatchCallbacks {

        ab<DownloadItem2> queryAll(q realm);

        void deleteEntries(q realm, ab<DownloadItem2> list);

        DownloadException createError();
    }
}
