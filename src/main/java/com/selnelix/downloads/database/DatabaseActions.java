/*
 * Four single-method write contracts, each returning an RxJava Completable that finishes when the
 * write commits or fails. The Realm action classes implement them, and DownloadsRealmStore builds
 * them.
 */
package com.selnelix.downloads.database;

import com.selnelix.downloads.database.realm.model.DownloadItem2;
import com.selnelix.downloads.database.realm.model.DownloadProgressRange;

public class DatabaseActions {

    public interface DeleteAllAction {
        io.reactivex.Completable execute();
    }

    public interface DeleteByContentIdAction {
        io.reactivex.Completable execute(String contentId);
    }

    public interface SaveContentAction {
        io.reactivex.Completable execute(DownloadItem2 downloadedContent);
    }

    public interface UpdateStateAction {
        io.reactivex.Completable execute(DownloadProgressRange downloadedContent);
    }
}
