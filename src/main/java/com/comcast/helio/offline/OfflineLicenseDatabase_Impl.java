/*
 * Declares the Room database implementation for a single `licenses` table at schema version 5. `r`
 * builds an open helper whose delegate creates and drops the table, records the schema identity
 * hash, and validates the table found on disk against an expected column list. The delegate also
 * calls each element of `k` on create, drop and open. When the database opens, `d` stores it in
 * `a` before starting invalidation tracking. The tracker from `p` watches only `licenses`, and
 * `licenseDao` lazily creates one `LicenseDao_Impl` that is shared by all callers.
 */
package com.comcast.helio.offline;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import dao.LicenseDao;
import dao.LicenseDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Instrumented
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineLicenseDatabase_Impl extends OfflineLicenseDatabase {
  // Holds the lazily created DAO. It is volatile so the unlocked null check in `licenseDao` sees a
  // fully built instance.
  private volatile LicenseDao _licenseDao;

  // Builds the open helper that creates, migrates and validates the licenses schema.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper r(@NonNull DatabaseConfiguration configuration) {
    // Passes 5 as the schema version along with two identity hash strings. The first of these must
    // equal the hash that `a` writes into room_master_table, or opening the database reports a
    // schema mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      // Creates the tables and stores the schema identity hash.
      @Override
      public void a(@NonNull SupportSQLiteDatabase _db) {
        // Each statement appears twice: once through `SQLiteInstrumentation.execSQL` when `_db` is
        // a platform `SQLiteDatabase`, and once through `L` otherwise. Any edit to the SQL must be
        // made in both branches. The column defaults here must match the `TableInfo.Column`
        // entries in `g`, or validation fails.
        if (!((Object) _db instanceof SQLiteDatabase)) {
            _db.L("CREATE TABLE IF NOT EXISTS `licenses` (`_id` TEXT NOT NULL, `license` TEXT NOT NULL, `validFrom` INTEGER NOT NULL DEFAULT -1, `expiresOn` INTEGER NOT NULL DEFAULT -1, `playbackInitializedOn` INTEGER NOT NULL DEFAULT -1, `playbackLicenseDuration` INTEGER NOT NULL DEFAULT -1, `version` INTEGER NOT NULL DEFAULT 3, `licenseUrl` TEXT NOT NULL DEFAULT '', `forceSoftwareBackedDrmKeyDecoding` INTEGER NOT NULL DEFAULT 0, `keySystem` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`_id`))");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `licenses` (`_id` TEXT NOT NULL, `license` TEXT NOT NULL, `validFrom` INTEGER NOT NULL DEFAULT -1, `expiresOn` INTEGER NOT NULL DEFAULT -1, `playbackInitializedOn` INTEGER NOT NULL DEFAULT -1, `playbackLicenseDuration` INTEGER NOT NULL DEFAULT -1, `version` INTEGER NOT NULL DEFAULT 3, `licenseUrl` TEXT NOT NULL DEFAULT '', `forceSoftwareBackedDrmKeyDecoding` INTEGER NOT NULL DEFAULT 0, `keySystem` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`_id`))");
        }
        if (!((Object) _db instanceof SQLiteDatabase)) {
            _db.L("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }
        // Uses INSERT OR REPLACE on row id 42, so running creation again overwrites the stored
        // hash instead of adding a duplicate row.
        if (!((Object) _db instanceof SQLiteDatabase)) {
            _db.L("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c1760aff5147b087dd9fee16d24b905a')");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c1760aff5147b087dd9fee16d24b905a')");
        }
      }

      // Drops the tables and notifies the registered callbacks.
      @Override
      public void b(@NonNull SupportSQLiteDatabase _db) {
        if (!((Object) _db instanceof SQLiteDatabase)) {
            _db.L("DROP TABLE IF EXISTS `licenses`");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `licenses`");
        }
        // Skips the loop when `k` is null. Otherwise it calls `d` on each element in index order,
        // with the size read once before the loop starts.
        if (OfflineLicenseDatabase_Impl.this.k != null) {
          for (int _i = 0, _size = OfflineLicenseDatabase_Impl.this.k.size(); _i < _size; _i++) {
            OfflineLicenseDatabase_Impl.this.k.get(_i).d(_db);
          }
        }
      }

      // Notifies the registered callbacks that the database was created.
      @Override
      public void c(@NonNull SupportSQLiteDatabase _db) {
        if (OfflineLicenseDatabase_Impl.this.k != null) {
          for (int _i = 0, _size = OfflineLicenseDatabase_Impl.this.k.size(); _i < _size; _i++) {
            OfflineLicenseDatabase_Impl.this.k.get(_i).b(_db);
          }
        }
      }

      // Keeps the opened database, starts invalidation tracking and notifies the callbacks.
      @Override
      public void d(@NonNull SupportSQLiteDatabase _db) {
        // `a` must be set before the tracker is initialised, because the tracker and the DAOs work
        // against this opened database.
        OfflineLicenseDatabase_Impl.this.a = _db;
        OfflineLicenseDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (OfflineLicenseDatabase_Impl.this.k != null) {
          for (int _i = 0, _size = OfflineLicenseDatabase_Impl.this.k.size(); _i < _size; _i++) {
            OfflineLicenseDatabase_Impl.this.k.get(_i).f(_db);
          }
        }
      }

      // This hook does nothing; the schema needs no step at this point.
      @Override
      public void e(@NonNull SupportSQLiteDatabase _db) {
      }

      // The only work here is delegating to `DBUtil` to remove any FTS sync triggers.
      @Override
      public void f(@NonNull SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the expected licenses table with the one found in the database.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult g(@NonNull SupportSQLiteDatabase _db) {
        // Lists all ten expected columns with their SQL type, not-null flag, primary key position
        // and default text. For example, `_id` has position 1 and every other column has 0, so
        // `_id` alone forms the key.
        final HashMap<String, TableInfo.Column> _columnsLicenses = new HashMap<String, TableInfo.Column>(10);
        _columnsLicenses.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsLicenses.put("license", new TableInfo.Column("license", "TEXT", true, 0, null, 1));
        // Defaults are compared as SQL text, so "-1" must match `DEFAULT -1` in the CREATE
        // statement exactly.
        _columnsLicenses.put("validFrom", new TableInfo.Column("validFrom", "INTEGER", true, 0, "-1", 1));
        _columnsLicenses.put("expiresOn", new TableInfo.Column("expiresOn", "INTEGER", true, 0, "-1", 1));
        _columnsLicenses.put("playbackInitializedOn", new TableInfo.Column("playbackInitializedOn", "INTEGER", true, 0, "-1", 1));
        _columnsLicenses.put("playbackLicenseDuration", new TableInfo.Column("playbackLicenseDuration", "INTEGER", true, 0, "-1", 1));
        _columnsLicenses.put("version", new TableInfo.Column("version", "INTEGER", true, 0, "3", 1));
        // The empty-string default is stored with its SQL quotes, as "''", because that is how it
        // appears in the table definition.
        _columnsLicenses.put("licenseUrl", new TableInfo.Column("licenseUrl", "TEXT", true, 0, "''", 1));
        _columnsLicenses.put("forceSoftwareBackedDrmKeyDecoding", new TableInfo.Column("forceSoftwareBackedDrmKeyDecoding", "INTEGER", true, 0, "0", 1));
        _columnsLicenses.put("keySystem", new TableInfo.Column("keySystem", "TEXT", true, 0, "''", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLicenses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLicenses = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLicenses = new TableInfo("licenses", _columnsLicenses, _foreignKeysLicenses, _indicesLicenses);
        // Reads the live table's columns, foreign keys and indices from `_db`, so this check
        // covers whatever schema a migration actually produced.
        final TableInfo _existingLicenses = TableInfo.read(_db, "licenses");
        // Any difference in a column, foreign key or index makes the result invalid. The message
        // prints both the expected and the found definitions so the mismatch can be compared side
        // by side.
        if (!_infoLicenses.equals(_existingLicenses)) {
          return new RoomOpenHelper.ValidationResult(false, "licenses(com.comcast.helio.offline.OfflineLicenseEntity).\n"
                  + " Expected:\n" + _infoLicenses + "\n"
                  + " Found:\n" + _existingLicenses);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c1760aff5147b087dd9fee16d24b905a", "9d5881421b67a1454b2f0dcf8a92903e");
    // Combines two values from `configuration` with the open callback, so the creation, migration
    // and validation steps above run when the helper opens the database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.a(configuration.a)
        .d(configuration.b)
        .callback(_openCallback)
        .b();
    // The factory in `configuration.c` builds the helper from this configuration, and the helper
    // is returned without any further setup.
    final SupportSQLiteOpenHelper _helper = configuration.c.create(_sqliteConfig);
    return _helper;
  }

  // Creates the invalidation tracker for the licenses table.
  @Override
  @NonNull
  protected InvalidationTracker p() {
    // Both maps are empty because the schema has no shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // `licenses` is the only table named, so invalidation is tracked only for changes to it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "licenses");
  }

  // Type converters required by each DAO.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> D() {
    // Maps each DAO interface to the converter classes its generated implementation reports. There
    // is one entry, for `LicenseDao`.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LicenseDao.class, LicenseDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Auto-migration specs required by the database.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> A() {
    // Returns a new empty set on each call, because the database declares no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Ignores the supplied spec map and returns a new empty list, so no automatic migration steps
  // are provided.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public LicenseDao licenseDao() {
    // This fast path skips locking once the DAO exists.
    if (_licenseDao != null) {
      return _licenseDao;
    } else {
      synchronized(this) {
        // The check is repeated under the lock so that two threads racing past the first check
        // still create only one `LicenseDao_Impl` for this database.
        if(_licenseDao == null) {
          _licenseDao = new LicenseDao_Impl(this);
        }
        return _licenseDao;
      }
    }
  }
}
