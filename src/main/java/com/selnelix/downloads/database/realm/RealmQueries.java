package com.selnelix.downloads.database.realm;

import com.selnelix.downloads.database.realm.model.DownloadItem2;

import io.realm.ab;
import io.realm.q;

class RealmQueries {

    static ab<DownloadItem2> queryAll(q realm) {
        return realm
                .a(DownloadItem2.class)
                .b();
    }

    private static void clearResults(ab results, q realm) {
        results.a();
    }

    /**
     * The clearing of the results runs through realm.a with its own lambda.
     */
    static void deleteResults(q realm, ab<DownloadItem2> list) {
        realm.a(realm1 -> clearResults(list, realm1));
    }

    /**
     * An unknown contentId is only logged, so the delete still completes normally.
     */
    static void deleteByContentId(q realm, String contentId) {
        DownloadItem2 item = realm.a(DownloadItem2.class)
                .a("contentId", contentId)
                .c();

        if (item != null) {
            item.deleteFromRealm();
        } else {
            d.a.a_2.b("Could not find asset to delete contentId -> %s", contentId);
        }
    }


}
