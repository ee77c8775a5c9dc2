/*
 * Storage contract for download records. Lookups return a record directly on the caller's thread.
 * Saves, deletes and state updates return Completables, so the caller decides when the work runs
 * and sees its outcome.
 */
package com.selnelix.downloads.database;

import com.selnelix.downloads.database.realm.model.DownloadItem2;
import com.selnelix.downloads.database.realm.model.DownloadProgressRange;

import java.util.List;

/**
 * For persisting download states and content metadata
 */
public interface DownloadDao {
    io.reactivex.Completable saveContent(DownloadItem2 downloadedContent);

    DownloadItem2 findByContentId(String contentId);

    DownloadItem2 findByTransactionId(String transactionId);

    DownloadItem2 findById(long id);

    DownloadItem2 findByAssetId(String dasUrl);

    /**
     * Callers can check this before deciding whether to list or clear records.
     */
    boolean isEmpty();

    io.reactivex.Completable deleteByContentId(String contentId);

    io.reactivex.Completable deleteAll();

    io.reactivex.Completable updateState(DownloadProgressRange progressRange);

    List<DownloadItem2> findAll();
}
