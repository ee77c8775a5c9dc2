/*
 * Deletes every download record. It supplies the query, the delete step and the failure error to a
 * RealmBatchRunner, which runs them in one async transaction.
 */
package com.selnelix.downloads.database.realm;

import android.os.Handler;

import com.selnelix.downloads.database.DatabaseActions;
import com.selnelix.downloads.database.realm.model.DownloadItem2;
import com.selnelix.downloads.errors.DownloadErrorCode;
import com.selnelix.downloads.errors.DownloadException;

import io.realm.RealmResults;
import io.realm.Realm;

class RealmDeleteAllAction implements DatabaseActions.DeleteAllAction, RealmBatchRunner.BatchCallbacks {

    private final RealmBatchRunner runner;

    RealmDeleteAllAction(RealmDownloadDao database, Handler handler) {
        this.runner = new RealmBatchRunner(this, database, handler);
    }

    @Override
    public RealmResults<DownloadItem2> queryAll(Realm realm) {
        return RealmQueries.queryAll(realm);
    }

    @Override
    public void deleteEntries(Realm realm, RealmResults<DownloadItem2> list) {
        RealmQueries.deleteResults(realm, list);
    }

    @Override
    public DownloadException createError() {
        // Used for any failure other than a primary-key clash.
        return DownloadException.create(DownloadErrorCode.ERROR_REALM_DELETE_ALL_DOWNLOADS_METADATA);
    }

    @Override
    public io.reactivex.Completable execute() {
        // Nothing is deleted until the returned Completable is subscribed, and each subscription
        // queries and deletes again.
        return runner.asCompletable();
    }
}
