/*
 * Schema callbacks that RoomOpenHelper calls for AbstractOfflineInfoDatabase_Impl. They create or
 * drop the offline and states tables, check that the file's tables match the expected columns, and
 * relay each lifecycle event to the database's registered RoomDatabase.Callback list. The delegate
 * reaches the database's protected state only through the accessors that class exposes.
 */
package com.sky.core.player.sdk.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

class OfflineDbSchemaDelegate extends RoomOpenHelper.Delegate {
    final AbstractOfflineInfoDatabase_Impl database;

    OfflineDbSchemaDelegate(AbstractOfflineInfoDatabase_Impl abstractOfflineInfoDatabase_Impl, int version) {
        super(version);
        this.database = abstractOfflineInfoDatabase_Impl;
    }

    public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {

        // The offline table is keyed by the text _id. timestamp defaults to 0, so rows inserted
        // without it still satisfy NOT NULL.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `offline` (`_id` TEXT NOT NULL, `bookmark` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`_id`))");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `states` (`contentId` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `assetId` TEXT NOT NULL, `url` TEXT NOT NULL, `state` TEXT NOT NULL, `ovp_state` TEXT NOT NULL, `_id` TEXT NOT NULL, PRIMARY KEY(`_id`))");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash that RoomOpenHelper compares on later opens. INSERT OR
        // REPLACE keeps a single row for that id if this runs again.
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7214702a3bcb54f42d5b3ae611145dd4')");
    }

    public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Dropping both tables loses all offline data, so each callback is told through
        // onDestructiveMigration after the drop.
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `offline`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `states`");
        if (this.database.callbacks() != null) {
            int size = this.database.callbacks().size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) this.database.callbacks().get(i)).onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    /**
     * This only notifies callbacks; the tables themselves are created by createAllTables.
     */
    public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        if (this.database.callbacks() != null) {
            int size = this.database.callbacks().size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) this.database.callbacks().get(i)).onCreate(supportSQLiteDatabase);
            }
        }
    }

    public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        // The database and its invalidation tracker are set before any callback's onOpen runs, so
        // callbacks can already query through the database.
        this.database.setDatabase(supportSQLiteDatabase);
        this.database.initInvalidationTracker(supportSQLiteDatabase);
        if (this.database.callbacks() != null) {
            int size = this.database.callbacks().size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) this.database.callbacks().get(i)).onOpen(supportSQLiteDatabase);
            }
        }
    }

    public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Removes FTS sync triggers before a migration; onPostMigrate below does nothing.
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        HashMap hashMap = new HashMap(3);
        // Column arguments are name, type, notNull, primary key position and default value. _id is
        // the only key column, at position 1.
        hashMap.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        hashMap.put("bookmark", new TableInfo.Column("bookmark", "INTEGER", true, 0, null, 1));
        // The expected default "0" mirrors DEFAULT 0 in createAllTables, so a file created without
        // that default fails validation.
        hashMap.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, "0", 1));
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(0);
        TableInfo tableInfo = new TableInfo("offline", hashMap, hashSet, hashSet2);
        TableInfo read = TableInfo.read(supportSQLiteDatabase, "offline");
        // Returns on the first mismatch, so states is checked only once offline matches. The
        // message holds both the expected and the found table descriptions.
        if (!tableInfo.equals(read)) {
            return new RoomOpenHelper.ValidationResult(false, "offline(com.sky.core.player.sdk.db.OfflineInfo).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
        }
        HashMap hashMap2 = new HashMap(7);
        hashMap2.put("contentId", new TableInfo.Column("contentId", "TEXT", true, 0, null, 1));
        hashMap2.put("transactionId", new TableInfo.Column("transactionId", "TEXT", true, 0, null, 1));
        hashMap2.put("assetId", new TableInfo.Column("assetId", "TEXT", true, 0, null, 1));
        hashMap2.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        hashMap2.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
        hashMap2.put("ovp_state", new TableInfo.Column("ovp_state", "TEXT", true, 0, null, 1));
        hashMap2.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        HashSet hashSet3 = new HashSet(0);
        HashSet hashSet4 = new HashSet(0);
        TableInfo tableInfo2 = new TableInfo("states", hashMap2, hashSet3, hashSet4);
        TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "states");
        // Both tables match, so the schema is accepted with no message.
        if (tableInfo2.equals(read2)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        return new RoomOpenHelper.ValidationResult(false, "states(com.sky.core.player.sdk.db.OfflineState).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
    }
}
