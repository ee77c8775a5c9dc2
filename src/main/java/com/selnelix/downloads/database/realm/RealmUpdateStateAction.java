/*
 * Applies a progress or state change to the stored record for a content id. execute() keeps the
 * update, and the runner's transaction looks up the record and copies the non-null fields of the
 * update onto it.
 */
package com.selnelix.downloads.database.realm;

import android.os.Handler;

import com.selnelix.downloads.database.DatabaseActions;
import com.selnelix.downloads.database.realm.model.DownloadItem2;
import com.selnelix.downloads.database.realm.model.DownloadProgressRange;
import com.selnelix.downloads.database.realm.model.DownloadUpdate;
import com.selnelix.downloads.errors.DownloadErrorCode;
import com.selnelix.downloads.errors.DownloadException;

import io.realm.Realm;

class RealmUpdateStateAction implements DatabaseActions.UpdateStateAction,
        RealmTransactionRunner.TransactionCallbacks {

    private final RealmTransactionRunner runner;
    /**
     * Set by execute() and read later on the transaction thread.
     */
    private DownloadProgressRange update;

    RealmUpdateStateAction(RealmDownloadDao database, Handler handler) {
        this.runner = new RealmTransactionRunner(this, database, handler);
    }

    /**
     * Only the first record with this content id (stored as its asset id) is updated.
     */
    @Override
    public void writeContent(Realm realm) {
        DownloadItem2 item =
                realm.where(DownloadItem2.class)
                        .equalTo("assetId", update.getContentId())
                        .findFirst();

        if (item != null) {
            // Null fields are skipped: an update with progress set and state null changes only the
            // progress and keeps the stored state.
            if (update.getProgress() != null) {
                item.setProgress(update.getProgress());
            }
            if (update.getState() != null) {
                item.setState(update.getState());
            }
            // The player's record id of the asset, which the record keeps as its file size.
            if (update instanceof DownloadUpdate && ((DownloadUpdate) update).getRecordId() != null) {
                // These extra fields exist only on the DownloadUpdate subtype; a plain
                // DownloadProgressRange never sets them.
                item.setFileSize(((DownloadUpdate) update).getRecordId());
            }
            // The player's error of a failed download, which the record keeps as its DRM status.
            if (update instanceof DownloadUpdate && ((DownloadUpdate) update).getError() != null) {
                item.setDrmStatus(((DownloadUpdate) update).getError());
            }

        } else {
            // The transaction still commits, so the Completable completes rather than fails.
            timber.log.Timber.d("Failed to update state. Cannot find record in DB for contentId -> %s", update.getContentId());
        }
    }

    @Override
    public io.reactivex.Completable execute(DownloadProgressRange downloadedContent) {
        this.update = downloadedContent;
        return runner.asCompletable();
    }

    @Override
    public DownloadException createError() {
        // Used for any failure other than a primary-key clash.
        return DownloadException.create(DownloadErrorCode.ERROR_REALM_UPDATE_DOWNLOAD_METADATA);
    }
}
