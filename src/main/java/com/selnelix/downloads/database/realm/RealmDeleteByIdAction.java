/*
 * Deletes the record for one content id through a RealmTransactionRunner, turning a failure into a
 * delete-specific DownloadException.
 */
package com.selnelix.downloads.database.realm;

import android.os.Handler;

import com.selnelix.downloads.database.DatabaseActions;
import com.selnelix.downloads.errors.DownloadErrorCode;
import com.selnelix.downloads.errors.DownloadException;

import io.realm.Realm;

class RealmDeleteByIdAction implements DatabaseActions.DeleteByContentIdAction, RealmTransactionRunner.TransactionCallbacks {

    private final RealmTransactionRunner runner;
    /**
     * Set by execute() and read later on the transaction thread, so it must stay unchanged until
     * the write has run.
     */
    private String contentId;

    RealmDeleteByIdAction(RealmDownloadDao database, Handler handler) {
        this.runner = new RealmTransactionRunner(this, database, handler);

    }

    @Override
    public void writeContent(Realm realm) {
        // A missing id is only logged, so the transaction commits and the Completable still
        // completes.
        RealmQueries.deleteByContentId(realm, contentId);
    }

    @Override
    public io.reactivex.Completable execute(String contentId) {
        this.contentId = contentId;
        return runner.asCompletable();
    }

    @Override
    public DownloadException createError() {
        return DownloadException.create(DownloadErrorCode.ERROR_REALM_DELETE_DOWNLOAD_METADATA);
    }
}
