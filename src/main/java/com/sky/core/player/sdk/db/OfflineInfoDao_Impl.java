/*
 * Implements the offline-info DAO over Room: the constructor builds an insert-or-replace adapter,
 * a delete-by-_id adapter and a shared clear statement, all tied to the one database passed in.
 * Writes run inside a transaction that commits only when the statement returns without throwing,
 * otherwise endTransaction rolls it back. Reads build a query, walk the cursor into OfflineInfo
 * objects and release the cursor and statement in finally blocks. Metadata maps cross the column
 * boundary through one DatabaseConverters instance in both directions. Every query and write
 * method first asserts it is not inside a suspending transaction.
 */
package com.sky.core.player.sdk.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ij.DispatchKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OfflineInfoDao_Impl implements OfflineInfoDao {
    /**
     * Database every statement, adapter and transaction here runs against.
     */
    @NotNull
    public final RoomDatabase __db;

    /**
     * Writes one OfflineInfo per call with INSERT OR REPLACE.
     */
    @NotNull
    public final EntityInsertionAdapter<OfflineInfo> __insertionAdapterOfOfflineInfo;

    /**
     * Serializes the metadata map to a string for storage and parses it back on reads; shared by
     * the insert adapter and both queries.
     */
    @NotNull
    public final DatabaseConverters __databaseConverters;

    /**
     * Deletes one row by matching its _id.
     */
    @NotNull
    public final EntityDeletionOrUpdateAdapter<OfflineInfo> __deletionAdapterOfOfflineInfo;

    /**
     * Reusable compiled statement that empties the table; acquire and release must be paired.
     */
    @NotNull
    public final SharedSQLiteStatement __preparedStmtOfClear;

    public OfflineInfoDao_Impl(@NotNull RoomDatabase __db) {
        super();
        this.__db = __db;
        // The adapter's bind reads __databaseConverters when it runs, not here, so assigning that
        // field a few lines later works as long as nothing inserts before the constructor
        // finishes.
        this.__insertionAdapterOfOfflineInfo = new EntityInsertionAdapter<OfflineInfo>(__db) {
            @Override
            @NotNull
            public String createQuery() {
                // Column order here fixes the bind indexes used below: 1 is _id, 2 bookmark, 3
                // timestamp, 4 metadata.
                return "INSERT OR REPLACE INTO `offline` (`_id`,`bookmark`,`timestamp`,`metadata`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(@NotNull SupportSQLiteStatement stmt, @NotNull OfflineInfo value) {
                // A null content id is bound as SQL NULL rather than passed to bindString.
                if (value.getContentId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getContentId());
                }
                // Bookmark and timestamp are both bound as 64-bit integers.
                stmt.bindLong(2, value.getBookmark());
                stmt.bindLong(3, value.getTimestamp());
                // A null converter result is stored as SQL NULL in the metadata column.
                final String _tmp = __databaseConverters.fromStringMap(value.getMetadata());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
            }

            // Routes a numeric call key to the matching operation.
            public Object dispatch(int p0, Object... p1) {
                // Keys reducing to 1 or 16 bind p1[0] as the statement and p1[1] as the row, 14
                // returns the insert SQL, and anything else returns null.
                switch (p0 % (0xde86398d ^ DispatchKeys.key())) {
                    case 1:
                    case 16:
                        bind((SupportSQLiteStatement) p1[0], (OfflineInfo) p1[1]);
                        return null;
                    case 14:
                        return createQuery();
                    default:
                        return null;
                }
            }
        };
        this.__databaseConverters = new DatabaseConverters();
        this.__deletionAdapterOfOfflineInfo = new EntityDeletionOrUpdateAdapter<OfflineInfo>(__db) {
            @Override
            @NotNull
            public String createQuery() {
                return "DELETE FROM `offline` WHERE `_id` = ?";
            }

            @Override
            public void bind(@NotNull SupportSQLiteStatement stmt, @NotNull OfflineInfo value) {
                // Only the key is bound, since the DELETE filters on _id alone.
                if (value.getContentId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getContentId());
                }
            }

            // Routes a numeric call key to the matching operation.
            public Object dispatch(int p0, Object... p1) {
                // Keys reducing to 1 or 5 bind the row's key from the two arguments, 14 returns
                // the delete SQL, and the rest return null.
                switch (p0 % (0xde86398d ^ DispatchKeys.key())) {
                    case 1:
                    case 5:
                        bind((SupportSQLiteStatement) p1[0], (OfflineInfo) p1[1]);
                        return null;
                    case 14:
                        return createQuery();
                    default:
                        return null;
                }
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            @NotNull
            public String createQuery() {
                return "DELETE FROM offline";
            }

            // Routes a numeric call key to the matching operation.
            public Object dispatch(int p0, Object... p1) {
                // Only key 14 does anything here, returning the clear SQL.
                switch (p0 % (0xde86398d ^ DispatchKeys.key())) {
                    case 14:
                        return createQuery();
                    default:
                        return null;
                }
            }
        };
    }

    @Override
    public void createOrUpdate(@NotNull final OfflineInfo offlineInfo) {
        // The assertion comes before beginTransaction so a misuse fails before any transaction is
        // opened.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfOfflineInfo.insert(offlineInfo);
            // Marked successful only after insert returns; if insert throws, endTransaction in
            // finally rolls the write back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(@NotNull final OfflineInfo offlineInfo) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle binds the row's _id and runs the DELETE inside the same commit-or-rollback
            // pattern as createOrUpdate.
            this.__deletionAdapterOfOfflineInfo.handle(offlineInfo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void clear() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released after it ends, in finally,
        // so it goes back to the shared pool even when the delete throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    @NotNull
    public List<OfflineInfo> all() {
        // Columns are listed explicitly with aliases so the cursor names match the lookups below.
        final String _sql = "select `offline`.`_id` AS `_id`, `offline`.`bookmark` AS `bookmark`, `offline`.`timestamp` AS `timestamp`, `offline`.`metadata` AS `metadata` from offline";
        // Acquired with zero bind arguments because this query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are resolved once, before the loop, and a missing column throws
            // rather than reading garbage.
            final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmark");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
            // Pre-sized to the row count; an empty table returns an empty list.
            final List<OfflineInfo> _result = new ArrayList<OfflineInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpContentId;
                _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
                final int _tmpBookmark;
                // Bookmark is read as an int even though it was bound as a long.
                _tmpBookmark = _cursor.getInt(_cursorIndexOfBookmark);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                final HashMap<String, String> _tmpMetadata;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfMetadata);
                // The stored string goes through the same converter that wrote it, turning it back
                // into a map.
                _tmpMetadata = this.__databaseConverters.fromString(_tmp);
                final OfflineInfo _item;
                _item = new OfflineInfo(_tmpContentId,_tmpBookmark,_tmpTimestamp,_tmpMetadata);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Closing the cursor and releasing the query run even if mapping a row throws.
            _statement.release();
        }
    }

    @Override
    @Nullable
    public OfflineInfo get(@NotNull final String contentId) {
        final String _sql = "select `offline`.`_id` AS `_id`, `offline`.`bookmark` AS `bookmark`, `offline`.`timestamp` AS `timestamp`, `offline`.`metadata` AS `metadata` from offline where _id = ?";
        // One bind slot for the _id placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id is bound as NULL; in SQL, _id = NULL matches no row, so get then returns null.
        if (contentId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, contentId);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmark");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
            final OfflineInfo _result;
            // Only the first matching row is read; with none the method returns null.
            if (_cursor.moveToFirst()) {
                final String _tmpContentId;
                _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
                final int _tmpBookmark;
                _tmpBookmark = _cursor.getInt(_cursorIndexOfBookmark);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                final HashMap<String, String> _tmpMetadata;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfMetadata);
                _tmpMetadata = this.__databaseConverters.fromString(_tmp);
                _result = new OfflineInfo(_tmpContentId,_tmpBookmark,_tmpTimestamp,_tmpMetadata);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Routes a numeric call key to the matching DAO operation.
    @Override
    public Object dispatch(int p0, Object... p1) {
        // Only the create, delete and get keys read p1[0], which must be present and of the cast
        // type or the call throws; unknown keys return null.
        switch (p0 % (0xde86398d ^ DispatchKeys.key())) {
            case 513:
                return all();
            case 761:
                clear();
                return null;
            case 972:
                createOrUpdate((OfflineInfo) p1[0]);
                return null;
            case 1066:
                delete((OfflineInfo) p1[0]);
                return null;
            case 1413:
                return get((String) p1[0]);
            default:
                return null;
        }
    }
}
