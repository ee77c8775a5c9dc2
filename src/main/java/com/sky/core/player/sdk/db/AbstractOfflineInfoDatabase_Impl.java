/*
 * Room database implementation for the offline and states tables. createOpenHelper wires a
 * RoomOpenHelper to OfflineDbSchemaDelegate, which calls back into the package-private accessors
 * here to set the open database and start invalidation tracking. The DAO is built lazily and
 * shared across threads.
 */
package com.sky.core.player.sdk.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AbstractOfflineInfoDatabase_Impl extends AbstractOfflineInfoDatabase {
  private volatile OfflineInfoDao _offlineInfoDao;

  // The schema delegate is a separate class here, so it reaches the protected fields through these.
  List<? extends RoomDatabase.Callback> callbacks() {
    return mCallbacks;
  }

  void setDatabase(SupportSQLiteDatabase database) {
    mDatabase = database;
  }

  void initInvalidationTracker(SupportSQLiteDatabase database) {
    internalInitInvalidationTracker(database);
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 2 goes to the delegate. The first hash string is the one the delegate writes
    // into room_master_table, so RoomOpenHelper can tell whether an existing file matches this
    // schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new OfflineDbSchemaDelegate(this, 2), "7214702a3bcb54f42d5b3ae611145dd4", "8ea4ab16f55e30e3fcae13dadf2156e3");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "offline","states");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `offline`");
      _db.execSQL("DELETE FROM `states`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction so the deletes are committed before the WAL is checkpointed.
      // VACUUM is skipped while a caller's outer transaction is still open, since SQLite refuses
      // VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OfflineInfoDao getOfflineInfoDao() {
    // Double-checked locking. The volatile field lets the fast path skip the lock, and the second
    // check under the lock keeps two threads from each creating a DAO.
    if (_offlineInfoDao != null) {
      return _offlineInfoDao;
    } else {
      synchronized(this) {
        if(_offlineInfoDao == null) {
          _offlineInfoDao = new OfflineInfoDaoImpl(this);
        }
        return _offlineInfoDao;
      }
    }
  }
}
