/*
 * Saves one download record through a RealmTransactionRunner: execute() keeps the item, and the
 * runner's transaction later copies it into Realm.
 */
package com.selnelix.downloads.database.realm;

import android.os.Handler;

import com.selnelix.downloads.database.DatabaseActions;
import com.selnelix.downloads.database.realm.model.DownloadItem2;
import com.selnelix.downloads.errors.DownloadErrorCode;
import com.selnelix.downloads.errors.DownloadException;

import io.realm.Realm;

class RealmSaveContentAction implements DatabaseActions.SaveContentAction,
        RealmTransactionRunner.TransactionCallbacks {

    /**
     * Set by execute() and read on the transaction thread when the write runs.
     */
    private DownloadItem2 content;
    private RealmTransactionRunner runner;

    RealmSaveContentAction(RealmDownloadDao database, Handler handler) {
        this.runner = new RealmTransactionRunner(this, database, handler);
    }

    @Override
    public void writeContent(Realm realm) {
        // copyToRealm adds a managed copy; if the model's primary key already exists Realm throws
        // RealmPrimaryKeyConstraintException, which the runner reports as
        // ERROR_REALM_CONTENT_ALREADY_EXISTS.
        realm.copyToRealm(content);
    }

    @Override
    public DownloadException createError() {
        return DownloadException.create(DownloadErrorCode.ERROR_REALM_SAVE_DOWNLOAD_METADATA);
    }

    @Override
    public io.reactivex.Completable execute(DownloadItem2 downloadedContent) {
        this.content = downloadedContent;
        return runner.asCompletable();
    }
}
