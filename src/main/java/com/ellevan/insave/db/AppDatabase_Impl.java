/*
 * Gives Room its concrete database for the InsContent and Account tables at schema version 1.
 * createOpenHelper wraps a delegate that creates, drops and validates those tables in a
 * RoomOpenHelper callback and hands it to the configured SQLite helper factory. Room then calls
 * the delegate's hooks as the file is created, opened or migrated. createInvalidationTracker and
 * clearAllTables work on the same tables, and each DAO getter lazily builds one shared DAO bound
 * to this database.
 */
package com.ellevan.insave.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ellevan.insave.StringLookup;
import com.ellevan.insave.db.dao.AccountDao;
import com.ellevan.insave.db.dao.AccountDao_Impl;
import com.ellevan.insave.db.dao.InsContentDao;
import com.ellevan.insave.db.dao.InsContentDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Built on first use by getInsContentDao; volatile so a thread that skips the lock still sees a
   * fully constructed instance.
   */
  private volatile InsContentDao _insContentDao;

  /**
   * Built on first use by getAccountDao, with the same volatile visibility rule as _insContentDao.
   */
  private volatile AccountDao _accountDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is the schema version Room compares with the version stored in the file to choose
    // between create, open and migrate. The two strings after the delegate are the identity hashes
    // RoomOpenHelper checks against the stored schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Called only for a fresh file, before onCreate; the four statements run in sequence on
        // the same handle, and any failure throws out of table creation.
        _db.execSQL(StringLookup.lookup("", ""));
        _db.execSQL(StringLookup.lookup("", ""));
        _db.execSQL(StringLookup.lookup("", ""));
        _db.execSQL(StringLookup.lookup("", ""));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used on destructive migration: after both statements run, each registered callback gets
        // onDestructiveMigration, so app code can react to the wiped data.
        _db.execSQL(StringLookup.lookup("", ""));
        _db.execSQL(StringLookup.lookup("", ""));
        // mCallbacks may be null, hence the guard; onCreate and onOpen repeat the same pattern.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables, so the callbacks see tables that already exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored first so the rest of RoomDatabase works through this handle. The
        // invalidation tracker is then set up on it, and user callbacks run last so they see a
        // fully wired database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before any migration step runs; onPostMigrate adds nothing
        // back.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected InsContent schema and compares it with what TableInfo.read finds in
        // the file. Each Column takes a name, SQL type, not-null flag, primary-key position,
        // default and origin. The one entry with position 1 is the single-column primary key, and
        // 0 means the column is outside the key. The capacity 19 is only the map's initial size.
        final HashMap<String, TableInfo.Column> _columnsInsContent = new HashMap<String, TableInfo.Column>(19);
        _columnsInsContent.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), true, 1, null, 1));
        _columnsInsContent.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsInsContent.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsInsContent.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), true, 0, null, 1));
        _columnsInsContent.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsInsContent.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), true, 0, null, 1));
        _columnsInsContent.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsInsContent.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsInsContent.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), true, 0, null, 1));
        _columnsInsContent.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsInsContent.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsInsContent.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsInsContent.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsInsContent.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsInsContent.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsInsContent.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsInsContent.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), true, 0, null, 1));
        // No foreign keys or indices are expected, so a file that has any on this table fails the
        // equality check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysInsContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInsContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInsContent = new TableInfo(StringLookup.lookup("", ""), _columnsInsContent, _foreignKeysInsContent, _indicesInsContent);
        final TableInfo _existingInsContent = TableInfo.read(_db, StringLookup.lookup("", ""));
        // A mismatch returns at once, so the Account table is checked only when InsContent
        // matches.
        if (!_infoInsContent.equals(_existingInsContent)) {
          // Two looked-up strings frame the text of the expected and the found TableInfo; Room
          // reports this message when validation fails.
          return new RoomOpenHelper.ValidationResult(false, StringLookup.lookup("", "") + _infoInsContent + StringLookup.lookup("", "") + _existingInsContent);
        }
        // The Account table is checked the same way: its first entry holds primary-key position 1,
        // and the 16 is only an initial map size.
        final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(16);
        _columnsAccount.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), true, 1, null, 1));
        _columnsAccount.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), true, 0, null, 1));
        _columnsAccount.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsAccount.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsAccount.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsAccount.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsAccount.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsAccount.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsAccount.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsAccount.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsAccount.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsAccount.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsAccount.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsAccount.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsAccount.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), false, 0, null, 1));
        _columnsAccount.put(StringLookup.lookup("", ""), new TableInfo.Column(StringLookup.lookup("", ""), StringLookup.lookup("", ""), true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccount = new TableInfo(StringLookup.lookup("", ""), _columnsAccount, _foreignKeysAccount, _indicesAccount);
        final TableInfo _existingAccount = TableInfo.read(_db, StringLookup.lookup("", ""));
        if (!_infoAccount.equals(_existingAccount)) {
          return new RoomOpenHelper.ValidationResult(false, StringLookup.lookup("", "") + _infoAccount + StringLookup.lookup("", "") + _existingAccount);
        }
        // Reached only when both tables match, so there is no message to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, StringLookup.lookup("", ""), StringLookup.lookup("", ""));
    // The helper takes the file name from the configuration and the RoomOpenHelper callback, which
    // is how the delegate's hooks get called.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no shadow tables or views are declared. The trailing strings
    // name the tables whose changes the tracker watches.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringLookup.lookup("", ""), StringLookup.lookup("", ""));
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the work hits disk. The writable database is
    // fetched before the transaction so the finally block can still use it.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both statements commit together or not at all: if either throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back.
      _db.execSQL(StringLookup.lookup("", ""));
      _db.execSQL(StringLookup.lookup("", ""));
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether it committed or not. The cursor is closed at
      // once, so only running the statement matters.
      _db.query(StringLookup.lookup("", "")).close();
      // Skipped while an outer transaction is still open on this handle, so nested use leaves this
      // last step out.
      if (!_db.inTransaction()) {
        _db.execSQL(StringLookup.lookup("", ""));
      }
    }
  }

  @Override
  public InsContentDao getInsContentDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second null check
    // inside the lock stops two racing threads from each building an InsContentDao_Impl.
    if (_insContentDao != null) {
      return _insContentDao;
    } else {
      synchronized(this) {
        if(_insContentDao == null) {
          _insContentDao = new InsContentDao_Impl(this);
        }
        return _insContentDao;
      }
    }
  }

  @Override
  public AccountDao getAccountDao() {
    // Uses the same lazy pattern as getInsContentDao and locks on this too, so both getters share
    // one monitor.
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        if(_accountDao == null) {
          _accountDao = new AccountDao_Impl(this);
        }
        return _accountDao;
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports, which Room uses
    // to check that the needed type converters were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(InsContentDao.class, InsContentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AccountDao.class, AccountDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
