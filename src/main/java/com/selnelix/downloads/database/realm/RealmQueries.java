/*
 * Shared Realm queries and deletions for DownloadItem2 records. The delete helpers change data, so
 * callers run them inside a write transaction.
 */
package com.selnelix.downloads.database.realm;

import com.selnelix.downloads.database.realm.model.DownloadItem2;

import io.realm.RealmResults;
import io.realm.Realm;

class RealmQueries {

    static RealmResults<DownloadItem2> queryAll(Realm realm) {
        // Returns live results on the given Realm, usable only on that Realm's thread.
        return realm
                .where(DownloadItem2.class)
                .findAll();
    }

    private static void clearResults(RealmResults results, Realm realm) {
        results.deleteAllFromRealm();
    }

    /**
     * The clearing of the results runs inside the caller's transaction.
     */
    static void deleteResults(Realm realm, RealmResults<DownloadItem2> list) {
        clearResults(list, realm);
    }

    /**
     * Only the first record with this assetId is removed; when none matches it logs and returns
     * without throwing, so the transaction still commits.
     */
    static void deleteByContentId(Realm realm, String contentId) {
        DownloadItem2 item = realm.where(DownloadItem2.class)
                .equalTo("assetId", contentId)
                .findFirst();

        if (item != null) {
            item.deleteFromRealm();
        } else {
            timber.log.Timber.d("Could not find asset to delete contentId -> %s", contentId);
        }
    }


}
