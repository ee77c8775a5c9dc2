/*
 * Persists offline licence records into the `licenses` table through Room. The constructor builds
 * two adapters over the same database: an insertion adapter that writes all ten columns with
 * INSERT OR REPLACE, and a deletion adapter keyed on `_id`. createOrUpdate runs the insertion
 * inside its own transaction, so a record is either fully written or not written at all.
 */
package com.comcast.helio.offline;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class OfflineLicenseDao_Impl implements OfflineLicenseDao {
    /**
     * One database handle is shared by both adapters and by the transaction calls in
     * createOrUpdate.
     */
    public final RoomDatabase __db;
    public final EntityDeletionOrUpdateAdapter<OfflineLicenseEntity> __deletionAdapterOfOfflineLicenseEntity;
    public final EntityInsertionAdapter<OfflineLicenseEntity> __insertionAdapterOfOfflineLicenseEntity;

    public OfflineLicenseDao_Impl(OfflineLicenseDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfOfflineLicenseEntity = new EntityInsertionAdapter<OfflineLicenseEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE deletes any row that clashes on a unique column, such as an
                // existing `_id`, before inserting. This lets one call both create and update.
                return "INSERT OR REPLACE INTO `licenses` (`_id`,`license`,`validFrom`,`expiresOn`,`playbackInitializedOn`,`playbackLicenseDuration`,`version`,`licenseUrl`,`forceSoftwareBackedDrmKeyDecoding`,`keySystem`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, OfflineLicenseEntity offlineLicenseEntity) {
                String str = offlineLicenseEntity.contentId;
                if (str == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, str);
                }
                str = offlineLicenseEntity.data;
                if (str == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, str);
                }
                // Timestamps are bound as raw long values, so whatever unit the entity holds
                // (milliseconds, or seconds for the duration) is stored unchanged.
                supportSQLiteStatement.bindLong(3, offlineLicenseEntity.validFromMillis);
                supportSQLiteStatement.bindLong(4, offlineLicenseEntity.expiresOnMillis);
                supportSQLiteStatement.bindLong(5, offlineLicenseEntity.playbackInitializedOnMillis);
                supportSQLiteStatement.bindLong(6, offlineLicenseEntity.playbackLicenseDurationInSec);
                supportSQLiteStatement.bindLong(7, offlineLicenseEntity.version);
                str = offlineLicenseEntity.licenseUrl;
                if (str == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, str);
                }
                // This value is stored through bindLong like the other numeric columns, not as
                // text.
                supportSQLiteStatement.bindLong(9, offlineLicenseEntity.forceSoftwareBackedDrmKeyDecoding);
                str = offlineLicenseEntity.keySystem;
                if (str == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, str);
                }
            }
        };
        // Only contentId is bound, so a delete matches on `_id` alone and ignores every other
        // field of the entity passed in.
        this.__deletionAdapterOfOfflineLicenseEntity = new EntityDeletionOrUpdateAdapter<OfflineLicenseEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `licenses` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, OfflineLicenseEntity offlineLicenseEntity) {
                String str = offlineLicenseEntity.contentId;
                if (str == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, str);
                }
            }
        };
    }

    /**
     * The steps run in this order: assert, begin, insert, mark successful, end. If insert throws,
     * setTransactionSuccessful is skipped and endTransaction in the finally block rolls the write
     * back.
     */
    public void createOrUpdate(OfflineLicenseEntity offlineLicenseEntity) {
        // This Room check throws if the blocking call is made while a suspending transaction is
        // active on this thread.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfOfflineLicenseEntity.insert(offlineLicenseEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
