/*
 * Turns one Realm write into a Completable. subscribe() keeps the emitter and posts the start to
 * the handler. That starts an async transaction running the callback's writeContent(). Realm then
 * calls onSuccess or onError, which close the Realm and complete or fail the emitter, with a
 * primary-key clash given its own code.
 */
package com.selnelix.downloads.database.realm;

import android.os.Handler;

import com.selnelix.downloads.errors.DownloadErrorCode;
import com.selnelix.downloads.errors.DownloadException;

import io.reactivex.CompletableOnSubscribe;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.Realm;

class RealmTransactionRunner implements CompletableOnSubscribe, Realm.Transaction.OnSuccess, Realm.Transaction.OnError {

    private final RealmDownloadDao database;
    /**
     * Null until subscribe() runs; a later subscription replaces it.
     */
    private io.reactivex.CompletableEmitter emitter;
    private TransactionCallbacks callbacks;
    private Handler handler;

    RealmTransactionRunner(TransactionCallbacks callbacks, RealmDownloadDao database, Handler handler) {
        this.callbacks = callbacks;
        this.handler = handler;
        this.database = database;
    }

    io.reactivex.Completable asCompletable() {
        return io.reactivex.Completable.create(this).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public void onSuccess() {
        timber.log.Timber.d("Download content saved to realm");
        // Closed before completing, so a subscriber never runs while this runner still holds the
        // Realm.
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
            // Primary-key clashes, such as saving an item already stored, report
            // ERROR_REALM_CONTENT_ALREADY_EXISTS; other failures use the action's own code.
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
        // Posted so the async transaction starts on the handler's Looper thread, where its
        // callbacks arrive.
        handler.post(toRunnable());
    }

    private void executeTransaction() {
        openRealm().executeTransactionAsync(transactionBlock(), this, this);
    }

    Runnable toRunnable() {
        return () -> executeTransaction();
    }

    Realm.Transaction transactionBlock() {
        // The block runs on Realm's transaction thread and commits if writeContent() returns
        // without throwing.
        return this::writeContent;
    }

    private void writeContent(Realm realm) {
        timber.log.Timber.d("doAsyncOperation thread: %s", Thread.currentThread());
        callbacks.writeContent(realm);
    }

    public Realm openRealm() {
        return database.openRealm();
    }

    private boolean hasEmitter(io.reactivex.CompletableEmitter emitter) {
        return emitter != null;
    }

    /**
     * Each action supplies the write and the error for failures other than a primary-key clash.
     */
    interface TransactionCallbacks {
        void writeContent(Realm realm);

        DownloadException createError();
    }
}
