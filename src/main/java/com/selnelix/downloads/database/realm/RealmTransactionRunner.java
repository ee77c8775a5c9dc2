package com.selnelix.downloads.database.realm;

import android.os.Handler;

import com.selnelix.downloads.errors.DownloadErrorCode;
import com.selnelix.downloads.errors.DownloadException;

import io.reactivex.CompletableOnSubscribe;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.q;

/**
 * Shared runner for single-record writes: it posts the work to the handler, runs the callback's
 * write and reports the outcome to the subscriber.
 */
class RealmTransactionRunner implements e_2, q.a_2.a_3, q.a_2.b_2 {

    private final RealmDownloadDao database;
    private io.reactivex.c_2 emitter;
    private TransactionCallbacks callbacks;
    private Handler handler;

    RealmTransactionRunner(TransactionCallbacks callbacks, RealmDownloadDao database, Handler handler) {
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
        database.closeRealm();
        if (hasEmitter(emitter)) {
            // A primary key clash always maps to the already-exists code, whatever error the
            // callback would give.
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

    private void executeTransaction() {
        openRealm().a(transactionBlock(), this, this);
    }

    Runnable toRunnable() {
        return () -> executeTransaction();
    }

    q.a_2 transactionBlock() {
        return this::writeContent;
    }

    private void writeContent(q realm) {
        d.a.a_2.b("doAsyncOperation thread: %s", Thread.currentThread());
        callbacks.writeContent(realm);
    }

    public q openRealm() {
        return database.openRealm();
    }

    /**
     * Only subscribe sets the emitter, so results arriving before a subscription are only logged.
     */
    private boolean hasEmitter(io.reactivex.c_2 emitter2) {
        return emitter2 != null;
    }

    interface TransactionCallbacks {
        void writeContent(q realm);

        DownloadException createError();
    }
}
