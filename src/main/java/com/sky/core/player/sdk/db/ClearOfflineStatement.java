/*
 * Shared prepared statement that deletes every row of the offline table and leaves states
 * untouched. OfflineInfoDaoImpl creates one per DAO, passing itself and the database.
 */
package com.sky.core.player.sdk.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class ClearOfflineStatement extends SharedSQLiteStatement {
    final OfflineInfoDaoImpl dao;

    ClearOfflineStatement(OfflineInfoDaoImpl offlineInfoDaoImpl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.dao = offlineInfoDaoImpl;
    }

    public String createQuery() {
        return "DELETE FROM offline";
    }
}
