/*
 * Binds an OfflineInfo's content id to a DELETE that removes the offline row with that _id. Only
 * the key is bound, so bookmark and timestamp play no part.
 */
package com.sky.core.player.sdk.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class OfflineInfoDeleteAdapter extends EntityDeletionOrUpdateAdapter<OfflineInfo> {
    final OfflineInfoDaoImpl dao;

    OfflineInfoDeleteAdapter(OfflineInfoDaoImpl offlineInfoDaoImpl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.dao = offlineInfoDaoImpl;
    }

    public String createQuery() {
        return "DELETE FROM `offline` WHERE `_id` = ?";
    }

    public void bind(SupportSQLiteStatement supportSQLiteStatement, OfflineInfo offlineInfo) {
        // A null content id binds NULL, which matches no row, so nothing is deleted.
        if (offlineInfo.getContentId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, offlineInfo.getContentId());
        }
    }
}
