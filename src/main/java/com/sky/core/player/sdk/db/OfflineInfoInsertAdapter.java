/*
 * Binds an OfflineInfo's fields to the offline table insert used by OfflineInfoDaoImpl.save.
 */
package com.sky.core.player.sdk.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class OfflineInfoInsertAdapter extends EntityInsertionAdapter<OfflineInfo> {
    final OfflineInfoDaoImpl dao;

    OfflineInfoInsertAdapter(OfflineInfoDaoImpl offlineInfoDaoImpl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.dao = offlineInfoDaoImpl;
    }

    public String createQuery() {
        return "INSERT OR REPLACE INTO `offline` (`_id`,`bookmark`,`timestamp`) VALUES (?,?,?)";
    }

    /**
     * Placeholders follow the column list: 1 is _id, 2 is bookmark and 3 is timestamp. A null
     * content id is bound as NULL, which the NOT NULL _id column rejects, so the insert then
     * fails.
     */
    public void bind(SupportSQLiteStatement supportSQLiteStatement, OfflineInfo offlineInfo) {
        if (offlineInfo.getContentId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, offlineInfo.getContentId());
        }
        supportSQLiteStatement.bindLong(2, offlineInfo.getBookmark());
        supportSQLiteStatement.bindLong(3, offlineInfo.getTimestamp());
    }
}
