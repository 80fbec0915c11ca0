/*
 * Maps AccountBean objects to rows of one SQLite table through the Room runtime, covering insert,
 * delete, update and two reads. Three statement adapters are built once in the constructor against
 * the shared RoomDatabase; each write method opens a transaction, hands the bean to one adapter,
 * and commits only if the adapter returns normally. The read methods acquire a pooled
 * RoomSQLiteQuery, run it on the same database, and copy each cursor row into a new AccountBean
 * field by field. Booleans are stored as integers (1 or 0), and null strings stay null in both
 * directions.
 */
package com.ellevan.insave.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ellevan.insave.StringLookup;
import com.ellevan.insave.db.bean.AccountBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each method calls assertNotSuspendingTransaction before touching the database, so callers must
 * not invoke these methods from inside a suspending transaction on the same thread.
 */
public final class AccountDao_Impl implements AccountDao {
  /**
   * Shared by all three adapters and both queries; every transaction and cursor in this class goes
   * through this instance.
   */
  private final RoomDatabase __db;

  /**
   * Binds all sixteen bean fields as parameters 1 to 16 of the insert statement.
   */
  private final EntityInsertionAdapter<AccountBean> __insertionAdapterOfAccountBean;

  /**
   * Binds only username, so the delete statement's single parameter is what selects the row to
   * remove.
   */
  private final EntityDeletionOrUpdateAdapter<AccountBean> __deletionAdapterOfAccountBean;

  /**
   * Binds the sixteen fields as new values plus username again at position 17 for the row-matching
   * clause.
   */
  private final EntityDeletionOrUpdateAdapter<AccountBean> __updateAdapterOfAccountBean;

  /**
   * The adapters are created eagerly here and hold the database reference; the SQL text is
   * produced by their createQuery overrides when Room first compiles each statement.
   */
  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountBean = new EntityInsertionAdapter<AccountBean>(__db) {
      @Override
      public String createQuery() {
        return StringLookup.unsafeDecode("", "");
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountBean value) {
        // Positions 1 to 16 must follow the column order in the statement that createQuery
        // returns; moving a field here without changing that text would write values into the
        // wrong columns.
        if (value.username == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.username);
        }
        // uid is bound directly with bindLong and has no null branch, unlike the string fields
        // around it.
        stmt.bindLong(2, value.uid);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.image_url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.image_url);
        }
        if (value.mcd == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mcd);
        }
        if (value.mid == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mid);
        }
        if (value.csrftoken == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.csrftoken);
        }
        if (value.ds_user_id == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.ds_user_id);
        }
        if (value.sessionid == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.sessionid);
        }
        if (value.rur == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.rur);
        }
        if (value.urlgen == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.urlgen);
        }
        if (value.shbid == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.shbid);
        }
        if (value.shbts == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.shbts);
        }
        if (value.cookie == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.cookie);
        }
        if (value.isIs_login == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.isIs_login);
        }
        final int _tmp;
        // The boolean is stored as an integer, for example current == true binds 1 and false binds
        // 0; getCurrent and getAllAccount read it back as "non-zero means true".
        _tmp = value.current ? 1 : 0;
        stmt.bindLong(16, _tmp);
      }
    };
    // Used by delete(); handle() runs the compiled statement once for the given bean.
    this.__deletionAdapterOfAccountBean = new EntityDeletionOrUpdateAdapter<AccountBean>(__db) {
      @Override
      public String createQuery() {
        return StringLookup.unsafeDecode("", "");
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountBean value) {
        // A null username binds SQL NULL, which an equality test in SQL never matches, so such a
        // bean would remove nothing.
        if (value.username == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.username);
        }
      }
    };
    // Used by update(); the parameter list is the insert list followed by one extra key parameter.
    this.__updateAdapterOfAccountBean = new EntityDeletionOrUpdateAdapter<AccountBean>(__db) {
      @Override
      public String createQuery() {
        return StringLookup.unsafeDecode("", "");
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountBean value) {
        // Positions 1 to 16 mirror the insertion adapter exactly, so a column change must be
        // applied in both bind methods.
        if (value.username == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.username);
        }
        stmt.bindLong(2, value.uid);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.image_url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.image_url);
        }
        if (value.mcd == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mcd);
        }
        if (value.mid == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mid);
        }
        if (value.csrftoken == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.csrftoken);
        }
        if (value.ds_user_id == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.ds_user_id);
        }
        if (value.sessionid == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.sessionid);
        }
        if (value.rur == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.rur);
        }
        if (value.urlgen == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.urlgen);
        }
        if (value.shbid == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.shbid);
        }
        if (value.shbts == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.shbts);
        }
        if (value.cookie == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.cookie);
        }
        if (value.isIs_login == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.isIs_login);
        }
        final int _tmp;
        _tmp = value.current ? 1 : 0;
        stmt.bindLong(16, _tmp);
        // Position 17 repeats username as the lookup value; since position 1 also carries
        // username, this statement writes the same username back rather than renaming a row.
        if (value.username == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.username);
        }
      }
    };
  }

  /**
   * Passing a bean that violates the table's constraints makes the adapter throw; the finally
   * block then ends the transaction without marking it successful, so nothing is committed.
   */
  @Override
  public void insert(final AccountBean user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccountBean.insert(user);
      // Reached only when insert() returned normally; endTransaction commits only if this flag was
      // set.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure so the transaction begun above is always closed on this
      // thread.
      __db.endTransaction();
    }
  }

  /**
   * Wraps the delete in its own transaction; a bean that matches no row leaves the table unchanged
   * and raises no error.
   */
  @Override
  public void delete(final AccountBean user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the number of affected rows, but the count is dropped here, so callers
      // cannot tell whether a row was removed.
      __deletionAdapterOfAccountBean.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as insert and delete; the updated-row count from handle() is likewise
   * not returned.
   */
  @Override
  public void update(final AccountBean link) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAccountBean.handle(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the first row matching the given flag, or null when no row matches.
   */
  @Override
  public AccountBean getCurrent(final boolean current) {
    StringLookup.unsafeDecode("", "");
    final String _sql = StringLookup.unsafeDecode("", "");
    // The query declares one parameter; acquire takes a pooled statement object that must be
    // released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // Converted the same way as in the adapters, so true looks for rows stored with 1.
    _tmp = current ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    // Queries the database directly; the cursor must be closed by this method, which the finally
    // block does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before reading rows; a name missing from the
      // result set throws IllegalArgumentException here instead of reading a wrong column later.
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfMcd = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfCsrftoken = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfDsUserId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfSessionid = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfRur = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfUrlgen = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfShbid = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfShbts = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfIsIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final AccountBean _result;
      // Only the first row is read; if several rows share the flag, the rest are ignored, and
      // their order depends on the query text.
      if(_cursor.moveToFirst()) {
        _result = new AccountBean();
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _result.username = null;
        } else {
          _result.username = _cursor.getString(_cursorIndexOfUsername);
        }
        // Read with getLong and no null check, matching how uid is written.
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _result.image_url = null;
        } else {
          _result.image_url = _cursor.getString(_cursorIndexOfImageUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMcd)) {
          _result.mcd = null;
        } else {
          _result.mcd = _cursor.getString(_cursorIndexOfMcd);
        }
        if (_cursor.isNull(_cursorIndexOfMid)) {
          _result.mid = null;
        } else {
          _result.mid = _cursor.getString(_cursorIndexOfMid);
        }
        if (_cursor.isNull(_cursorIndexOfCsrftoken)) {
          _result.csrftoken = null;
        } else {
          _result.csrftoken = _cursor.getString(_cursorIndexOfCsrftoken);
        }
        if (_cursor.isNull(_cursorIndexOfDsUserId)) {
          _result.ds_user_id = null;
        } else {
          _result.ds_user_id = _cursor.getString(_cursorIndexOfDsUserId);
        }
        if (_cursor.isNull(_cursorIndexOfSessionid)) {
          _result.sessionid = null;
        } else {
          _result.sessionid = _cursor.getString(_cursorIndexOfSessionid);
        }
        if (_cursor.isNull(_cursorIndexOfRur)) {
          _result.rur = null;
        } else {
          _result.rur = _cursor.getString(_cursorIndexOfRur);
        }
        if (_cursor.isNull(_cursorIndexOfUrlgen)) {
          _result.urlgen = null;
        } else {
          _result.urlgen = _cursor.getString(_cursorIndexOfUrlgen);
        }
        if (_cursor.isNull(_cursorIndexOfShbid)) {
          _result.shbid = null;
        } else {
          _result.shbid = _cursor.getString(_cursorIndexOfShbid);
        }
        if (_cursor.isNull(_cursorIndexOfShbts)) {
          _result.shbts = null;
        } else {
          _result.shbts = _cursor.getString(_cursorIndexOfShbts);
        }
        if (_cursor.isNull(_cursorIndexOfCookie)) {
          _result.cookie = null;
        } else {
          _result.cookie = _cursor.getString(_cursorIndexOfCookie);
        }
        if (_cursor.isNull(_cursorIndexOfIsIsLogin)) {
          _result.isIs_login = null;
        } else {
          _result.isIs_login = _cursor.getString(_cursorIndexOfIsIsLogin);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCurrent);
        // Any non-zero value counts as true, so a stored 1 gives current == true.
        _result.current = _tmp_1 != 0;
      } else {
        // An empty result gives null rather than an empty bean, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement returns both resources even when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row as a new AccountBean; an empty table gives an empty list, never null.
   */
  @Override
  public List<AccountBean> getAllAccount() {
    StringLookup.unsafeDecode("", "");
    final String _sql = StringLookup.unsafeDecode("", "");
    // Zero parameters, so nothing is bound before running the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfMcd = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfCsrftoken = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfDsUserId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfSessionid = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfRur = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfUrlgen = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfShbid = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfShbts = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfIsIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.unsafeDecode("", ""));
      // Presizes the list to the row count; for example a cursor with 3 rows allocates capacity 3.
      final List<AccountBean> _result = new ArrayList<AccountBean>(_cursor.getCount());
      // A new cursor starts before the first row, so moveToNext visits row 0 first and returns
      // false once past the last.
      while(_cursor.moveToNext()) {
        final AccountBean _item;
        _item = new AccountBean();
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _item.username = null;
        } else {
          _item.username = _cursor.getString(_cursorIndexOfUsername);
        }
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _item.image_url = null;
        } else {
          _item.image_url = _cursor.getString(_cursorIndexOfImageUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMcd)) {
          _item.mcd = null;
        } else {
          _item.mcd = _cursor.getString(_cursorIndexOfMcd);
        }
        if (_cursor.isNull(_cursorIndexOfMid)) {
          _item.mid = null;
        } else {
          _item.mid = _cursor.getString(_cursorIndexOfMid);
        }
        if (_cursor.isNull(_cursorIndexOfCsrftoken)) {
          _item.csrftoken = null;
        } else {
          _item.csrftoken = _cursor.getString(_cursorIndexOfCsrftoken);
        }
        if (_cursor.isNull(_cursorIndexOfDsUserId)) {
          _item.ds_user_id = null;
        } else {
          _item.ds_user_id = _cursor.getString(_cursorIndexOfDsUserId);
        }
        if (_cursor.isNull(_cursorIndexOfSessionid)) {
          _item.sessionid = null;
        } else {
          _item.sessionid = _cursor.getString(_cursorIndexOfSessionid);
        }
        if (_cursor.isNull(_cursorIndexOfRur)) {
          _item.rur = null;
        } else {
          _item.rur = _cursor.getString(_cursorIndexOfRur);
        }
        if (_cursor.isNull(_cursorIndexOfUrlgen)) {
          _item.urlgen = null;
        } else {
          _item.urlgen = _cursor.getString(_cursorIndexOfUrlgen);
        }
        if (_cursor.isNull(_cursorIndexOfShbid)) {
          _item.shbid = null;
        } else {
          _item.shbid = _cursor.getString(_cursorIndexOfShbid);
        }
        if (_cursor.isNull(_cursorIndexOfShbts)) {
          _item.shbts = null;
        } else {
          _item.shbts = _cursor.getString(_cursorIndexOfShbts);
        }
        if (_cursor.isNull(_cursorIndexOfCookie)) {
          _item.cookie = null;
        } else {
          _item.cookie = _cursor.getString(_cursorIndexOfCookie);
        }
        if (_cursor.isNull(_cursorIndexOfIsIsLogin)) {
          _item.isIs_login = null;
        } else {
          _item.isIs_login = _cursor.getString(_cursorIndexOfIsIsLogin);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCurrent);
        // Same integer-to-boolean rule as in getCurrent: 0 is false, anything else true.
        _item.current = _tmp != 0;
        _result.add(_item);
      }
      // Rows are added in cursor order, so the list order is whatever the query produces.
      return _result;
    } finally {
      // Runs even when a column lookup throws, so the cursor is closed and the pooled statement is
      // returned every time.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed because every column maps to a String, long or integer-backed
   * boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
