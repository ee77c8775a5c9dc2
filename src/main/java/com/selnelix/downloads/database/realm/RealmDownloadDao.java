/*
 * Realm implementation of DownloadDao. Reads query a freshly opened and refreshed Realm on the
 * caller's thread. Writes go to a new action per call from DownloadsRealmStore. The runners call
 * back into openRealm() and closeRealm() here, so every Realm access goes through this class.
 */
package com.selnelix.downloads.database.realm;

import com.selnelix.downloads.database.DatabaseActions;
import com.selnelix.downloads.database.DownloadDao;
import com.selnelix.downloads.database.realm.model.DownloadItem2;
import com.selnelix.downloads.database.realm.model.DownloadProgressRange;

import io.realm.RealmResults;
import io.realm.Realm;

import java.util.Arrays;
import java.util.List;

public class RealmDownloadDao implements DownloadDao {

    private DownloadsRealmStore store;

    public RealmDownloadDao(DownloadsRealmStore store) {
        this.store = store;
    }

    public io.reactivex.Completable saveContent(DownloadItem2 downloadedContent) {
        return saveContentAction().execute(downloadedContent);
    }

    /**
     * Queries assetId, the same query as findByAssetId; findFirst() gives null when nothing
     * matches.
     */
    public DownloadItem2 findByContentId(String contentId) {
        return openRealm()
                .where(DownloadItem2.class)
                .equalTo("assetId", contentId)
                .findFirst();
    }

    /**
     * The record of the download that the player reports by this client reference, the SPS
     * transaction id, which the record keeps as its subtitle.
     */
    public DownloadItem2 findByTransactionId(String transactionId) {
        return openRealm()
                .where(DownloadItem2.class)
                .equalTo("subtitle", transactionId)
                .findFirst();
    }

    /**
     * Returns null when no record has this value.
     */
    public DownloadItem2 findById(long id) {
        // The player's record id, which a record keeps as its file size.
        return openRealm()
                .where(DownloadItem2.class)
                .equalTo("fileSize", id)
                .findFirst();
    }

    public DownloadItem2 findByAssetId(String dasUrl) {
        return openRealm()
                .where(DownloadItem2.class)
                .equalTo("assetId", dasUrl)
                .findFirst();
    }

    public boolean isEmpty() {
        // count() is never negative, so this is true only at zero records.
        return openRealm()
                .where(DownloadItem2.class)
                .count() <= 0;
    }

    public io.reactivex.Completable deleteByContentId(String contentId) {
        return deleteByIdAction().execute(contentId);
    }

    @Override
    public io.reactivex.Completable deleteAll() {
        return deleteAllAction().execute();
    }

    public io.reactivex.Completable updateState(DownloadProgressRange downloadedContent) {
        return updateStateAction().execute(downloadedContent);
    }

    public List<DownloadItem2> findAll() {
        RealmResults<DownloadItem2> results = openRealm()
                .where(DownloadItem2.class)
                .findAll();

        // Copies the live results into a fixed-size list; its records are still managed objects
        // tied to this thread's Realm.
        return Arrays.asList(results.toArray(new DownloadItem2[results.size()]));
    }

    /**
     * The transaction runners call this from their success and error callbacks; it gets an
     * instance through openRealm(), refresh included, and closes it.
     */
    public void closeRealm() {
        openRealm().close();
    }

    public Realm openRealm() {
        // Every read and both runners come through here, so each sees a refreshed view that
        // includes commits from other threads.
        Realm realm = store.openRealm();

        refreshRealm(realm);

        return realm;
    }

    void refreshRealm(Realm realm) {
        realm.refresh();
    }

    /**
     * A new action per call keeps each write's input apart from any other write.
     */
    private DatabaseActions.SaveContentAction saveContentAction() {
        return store.createSaveContentAction(this);
    }

    private DatabaseActions.UpdateStateAction updateStateAction() {
        return store.createUpdateStateAction(this);
    }

    private DatabaseActions.DeleteByContentIdAction deleteByIdAction() {
        return store.createDeleteByIdAction(this);
    }

    private DatabaseActions.DeleteAllAction deleteAllAction() {
        return store.createDeleteAllAction(this);
    }
}
