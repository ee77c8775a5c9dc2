package com.selnelix.downloads.database;

import com.selnelix.downloads.database.realm.model.DownloadItem2;
import com.selnelix.downloads.database.realm.model.DownloadProgressRange;

/**
 * One single-method action per write operation; RealmDownloadDao builds a new one for each call.
 */
public class DatabaseActions {

    public interface DeleteAllAction {
        io.reactivex.b_2 execute();
    }

    public interface DeleteByContentIdAction {
        io.reactivex.b_2 execute(String contentId);
    }

    public interface SaveContentAction {
        io.reactivex.b_2 execute(DownloadItem2 downloadedContent);
    }

    public interface UpdateStateAction {
        io.reactivex.b_2 execute(DownloadProgressRange downloadedContent);
    }
}
