/*
 * Room DAO implementation for OfflineInfo rows in the offline table. save runs the insert adapter
 * inside its own transaction, and findByContentId reads one row through a pooled query. The delete
 * adapter and the clear-all statement are built once in the constructor and held for the life of
 * the DAO.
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

@SuppressWarnings("unchecked")
public final class OfflineInfoDaoImpl implements OfflineInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OfflineInfo> __insertionAdapterOfOfflineInfo;

  private final EntityDeletionOrUpdateAdapter<OfflineInfo> __deletionAdapterOfOfflineInfo;

  private final SharedSQLiteStatement __preparedStmtOfClearOffline;

  public OfflineInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineInfo = new OfflineInfoInsertAdapter(this, __db);
    this.__deletionAdapterOfOfflineInfo = new OfflineInfoDeleteAdapter(this, __db);
    this.__preparedStmtOfClearOffline = new ClearOfflineStatement(this, __db);
  }

  @Override
  public void save(final OfflineInfo offlineInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // INSERT OR REPLACE means saving an OfflineInfo whose content id already exists overwrites
      // that row's bookmark and timestamp.
      __insertionAdapterOfOfflineInfo.insert(offlineInfo);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction in finally rolls back when the insert throws, because
      // setTransactionSuccessful was never reached.
      __db.endTransaction();
    }
  }



  @Override
  public OfflineInfo findByContentId(final String contentId) {
    final String _sql = "select `offline`.`_id` AS `_id`, `offline`.`bookmark` AS `bookmark`, `offline`.`timestamp` AS `timestamp` from offline where _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null content id binds SQL NULL. Since `_id = NULL` is never true, the result is then null.
    if (contentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmark");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final OfflineInfo _result;
      // _id is the primary key, so at most one row matches; no row gives a null result.
      if (_cursor.moveToFirst()) {
        final String _tmpContentId;
        _tmpContentId = _cursor.getString(_cursorIndexOfId);
        final int _tmpBookmark;
        _tmpBookmark = _cursor.getInt(_cursorIndexOfBookmark);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result = new OfflineInfo(_tmpContentId,_tmpBookmark,_tmpTimestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The statement goes back to RoomSQLiteQuery's pool, so it must not be used after this.
      _cursor.close();
      _statement.release();
    }
  }


}
