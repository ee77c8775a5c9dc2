/*
 * Holds the one Realm configuration for the downloads.realm file and builds the write actions for
 * a DAO. Each action gets the DAO and a Handler on the main thread, which the runners use to start
 * their transactions.
 */
package com.selnelix.downloads.database.realm;

import android.os.Handler;
import android.os.Looper;

import com.selnelix.downloads.database.DatabaseActions;
import com.selnelix.downloads.database.realm.modules.DownloadsModule;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class DownloadsRealmStore {

    /**
     * Runners post each transaction start here, so the async transaction begins on the main
     * thread, whose Looper delivers its success and error callbacks.
     */
    private final Handler mainHandler;
    private final RealmConfiguration realmConfig;

    public DownloadsRealmStore() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        // schemaVersion 9 matches the last step in DownloadsRealmMigration; raising it needs a
        // matching block there.
        this.realmConfig = new RealmConfiguration.Builder()
                .name("downloads.realm")
                .schemaVersion(9L)
                .migration(new DownloadsRealmMigration())
                .modules(new DownloadsModule())
                .build();
    }

    /**
     * Each call builds a new action, so per-call input such as the item to save is never shared
     * between two writes.
     */
    DatabaseActions.SaveContentAction createSaveContentAction(RealmDownloadDao database) {
        return new RealmSaveContentAction(database, mainHandler);
    }

    DatabaseActions.UpdateStateAction createUpdateStateAction(RealmDownloadDao database) {
        return new RealmUpdateStateAction(database, mainHandler);
    }

    DatabaseActions.DeleteByContentIdAction createDeleteByIdAction(RealmDownloadDao database) {
        return new RealmDeleteByIdAction(database, mainHandler);
    }

    DatabaseActions.DeleteAllAction createDeleteAllAction(RealmDownloadDao database) {
        return new RealmDeleteAllAction(database, mainHandler);
    }

    Realm openRealm() {
        // Realm.getInstance returns an instance bound to the calling thread.
        return Realm.getInstance(realmConfig);
    }
}
