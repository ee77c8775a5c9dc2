/*
 * Stores OfflineState records in the SQLite table `states` through Room, mapping each record's
 * seven fields to columns and turning its DownloadState and OvpDownloadState values into strings
 * and back with one DatabaseConverters instance. The writes (createOrUpdate, delete, clear) each
 * run in their own transaction on the RoomDatabase. The reads (get, all) run a query, rebuild
 * OfflineState objects from cursor columns looked up by name, and close the cursor and release the
 * statement in finally blocks. The constructor builds the three statement helpers once, and later
 * calls reuse them.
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

import com.sky.core.player.sdk.common.downloads.DownloadState;
import com.sky.core.player.sdk.common.downloads.OvpDownloadState;

import java.util.ArrayList;
import java.util.List;

public final class OfflineStateDao_Impl implements OfflineStateDao {
  /**
   * The constructor hands this database to each helper, so every statement built here runs against
   * it.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<OfflineState> __insertionAdapterOfOfflineState;

  public final EntityDeletionOrUpdateAdapter<OfflineState> __deletionAdapterOfOfflineState;

  public final SharedSQLiteStatement __preparedStmtOfClear;

  public final DatabaseConverters __databaseConverters = new DatabaseConverters();

  public OfflineStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineState = new EntityInsertionAdapter<OfflineState>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a clash on a uniqueness constraint replace the existing row instead of
        // failing, which is how createOrUpdate both inserts and updates; placeholder order must
        // match bind positions 1 to 7.
        return "INSERT OR REPLACE INTO `states` (`contentId`,`transactionId`,`assetId`,`url`,`state`,`ovp_state`,`_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineState value) {
        // Each nullable field is bound as SQL NULL instead of being passed to bindString, so a
        // missing value is stored as NULL.
        if (value.getContentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContentId());
        }
        String _tmp = value.getTransactionId();
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTransactionId());
        }
        String _tmp_1 = value.getAssetId();
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAssetId());
        }
        String _tmp_2 = value.getUrl();
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        // The state enum is stored in its converted string form, and a null from the converter is
        // stored as NULL.
        final String _tmp_3 = __databaseConverters.fromDownloadState(value.getState());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4 = __databaseConverters.fromOvpDownloadState(value.getOvpState());
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
        // The id goes to position 7 because `_id` is the last column listed in the insert.
        String _tmp_5 = value.getId();
        if (_tmp_5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
      }
    };
    this.__deletionAdapterOfOfflineState = new EntityDeletionOrUpdateAdapter<OfflineState>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by `_id` and the other fields of the passed state are ignored; a
        // null id binds NULL, and `_id = NULL` matches no row in SQL.
        return "DELETE FROM `states` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineState value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row and takes no parameters, so one shared statement can serve every call.
        return "DELETE FROM states";
      }
    };
  }

  @Override
  public void createOrUpdate(final OfflineState state) {
    // Fails fast rather than run this blocking write inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped, so endTransaction rolls back and
      // the table is left as it was.
      __insertionAdapterOfOfflineState.insert(state);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final OfflineState state) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is discarded here, so deleting a state
      // with no matching row passes silently.
      __deletionAdapterOfOfflineState.handle(state);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the shared holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public OfflineState get(final String id) {
    final String _sql = "select `states`.`contentId` AS `contentId`, `states`.`transactionId` AS `transactionId`, `states`.`assetId` AS `assetId`, `states`.`url` AS `url`, `states`.`state` AS `state`, `states`.`ovp_state` AS `ovp_state`, `states`.`_id` AS `_id` from states where _id = ?";
    // One bind slot is reserved for the id; a null id binds NULL, which matches nothing, so
    // get(null) returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    OfflineState _result = null;
    // The false flag asks for the cursor not to be copied, so rows are read straight from the live
    // query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by alias before any row is read, and the lookup throws
      // if a column is missing from the result.
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfOvpState = CursorUtil.getColumnIndexOrThrow(_cursor, "ovp_state");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      // Only the first matching row is read, and when nothing matches, _result stays null and that
      // is what the caller gets.
      if (_cursor.moveToFirst()) {
        final String _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        final String _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
        final String _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
        final String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmp = _cursor.getString(_cursorIndexOfState);
        final DownloadState _tmpState = __databaseConverters.toDownloadState(_tmp);
        final String _tmp_1 = _cursor.getString(_cursorIndexOfOvpState);
        final OvpDownloadState _tmpOvpState = __databaseConverters.toOvpDownloadState(_tmp_1);
        final String _tmpId = _cursor.getString(_cursorIndexOfId);
        // The constructor arguments follow the column order of the select, with the id passed
        // last.
        _result = new OfflineState(_tmpContentId,_tmpTransactionId,_tmpAssetId,_tmpUrl,_tmpState,_tmpOvpState,_tmpId);
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  @Override
  public List<OfflineState> all() {
    final String _sql = "select `states`.`contentId` AS `contentId`, `states`.`transactionId` AS `transactionId`, `states`.`assetId` AS `assetId`, `states`.`url` AS `url`, `states`.`state` AS `state`, `states`.`ovp_state` AS `ovp_state`, `states`.`_id` AS `_id` from states";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfOvpState = CursorUtil.getColumnIndexOrThrow(_cursor, "ovp_state");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      // The list is sized to the row count up front, and an empty table gives an empty list rather
      // than null.
      final List<OfflineState> _result = new ArrayList<OfflineState>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        final String _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
        final String _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
        final String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmp = _cursor.getString(_cursorIndexOfState);
        final DownloadState _tmpState = __databaseConverters.toDownloadState(_tmp);
        final String _tmp_1 = _cursor.getString(_cursorIndexOfOvpState);
        final OvpDownloadState _tmpOvpState = __databaseConverters.toOvpDownloadState(_tmp_1);
        final String _tmpId = _cursor.getString(_cursorIndexOfId);
        final OfflineState _item = new OfflineState(_tmpContentId,_tmpTransactionId,_tmpAssetId,_tmpUrl,_tmpState,_tmpOvpState,_tmpId);
        _result.add(_item);
      }
      // Returning from inside try still runs the finally block, so the cursor is closed only after
      // the whole list has been built.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
