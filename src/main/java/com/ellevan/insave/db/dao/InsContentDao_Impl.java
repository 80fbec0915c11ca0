/*
 * Implements InsContentDao on a Room database and maps InsContentBean objects to and from rows.
 * Writes go through one of three entity adapters (insert, delete, update) or one of four shared
 * single-statement writers. Reads acquire a pooled RoomSQLiteQuery, bind the caller's inputs, and
 * copy each cursor row field by field into a new InsContentBean. Every SQL text, and every column
 * name looked up in a cursor, comes from StringLookup.lookup, so placeholder counts and column
 * names must agree with the bind indexes and reads written here. Each write runs in a transaction
 * on the shared __db that is ended in a finally block, and each read closes its cursor and
 * releases its query in a finally block.
 */
package com.ellevan.insave.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ellevan.insave.StringLookup;
import com.ellevan.insave.db.bean.InsContentBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Final class whose write helpers are built once in the constructor and reused for the life of the
 * DAO, while each read method builds and releases its own query object on every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InsContentDao_Impl implements InsContentDao {
  // Database shared by every method. Its beginTransaction and endTransaction calls bracket each
  // write. Each method first calls assertNotSuspendingTransaction, so these blocking calls are
  // rejected when made from inside a suspending transaction.
  private final RoomDatabase __db;

  // Used by both insert overloads. It binds the 19 bean fields by position into the statement that
  // its createQuery text describes.
  private final EntityInsertionAdapter<InsContentBean> __insertionAdapterOfInsContentBean;

  // Used by delete. Its statement takes a single input, the bean's url, so every other field of
  // the bean passed in has no effect on what it does.
  private final EntityDeletionOrUpdateAdapter<InsContentBean> __deletionAdapterOfInsContentBean;

  // Used by update. It binds the same 19 fields as the insertion adapter, then binds url again as
  // a 20th input.
  private final EntityDeletionOrUpdateAdapter<InsContentBean> __updateAdapterOfInsContentBean;

  // Backs deleteByUrl. A SharedSQLiteStatement gives its cached compiled statement to one caller
  // at a time through acquire, and compiles a fresh one for a concurrent caller, so every acquire
  // must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUrl;

  // Backs deleteBySource. It takes one input, the source link string.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySource;

  // Backs updateTotalCount. It takes two inputs, in the order count then sourceLink.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTotalCount;

  // Backs updateFilePath. It takes two inputs, in the order path then url.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFilePath;

  // Only stores the database and creates the adapter and statement objects. No SQL is compiled
  // here, because each helper calls its createQuery the first time it needs a statement.
  public InsContentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter. Its statement is compiled once and reused across inserts, including every
    // element of a list insert.
    this.__insertionAdapterOfInsContentBean = new EntityInsertionAdapter<InsContentBean>(__db) {
      @Override
      public String createQuery() {
        // The insert SQL. It must contain 19 placeholders in the same column order that bind fills
        // below.
        return StringLookup.lookup("", "");
      }

      // Fills placeholders 1 to 19 in this fixed field order: url, videoThumbnailUrl, filepath,
      // isVideo, content, time, avatar, groupId, totalCount, sourceLink, shortCode, thumb,
      // user_id, username, fullName, profilePicUrl, profilePath, videoLength, position. Reordering
      // either this method or the SQL on its own shifts every later value into the wrong column.
      @Override
      public void bind(SupportSQLiteStatement stmt, InsContentBean value) {
        // A null string is bound with bindNull, because the platform's bindString rejects a null
        // argument. The same null check repeats for every string field below.
        if (value.url == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.url);
        }
        if (value.videoThumbnailUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.videoThumbnailUrl);
        }
        if (value.filepath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.filepath);
        }
        final int _tmp;
        // SQLite has no boolean type, so isVideo is stored as 1 for true and 0 for false. Every
        // reader below turns any non-zero value back into true.
        _tmp = value.isVideo ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.content == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.content);
        }
        // time is bound with bindLong and has no null check, so this column always receives a
        // number and never NULL.
        stmt.bindLong(6, value.time);
        if (value.avatar == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.avatar);
        }
        if (value.groupId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.groupId);
        }
        // totalCount, like time and position, is bound without a null branch.
        stmt.bindLong(9, value.totalCount);
        if (value.sourceLink == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.sourceLink);
        }
        if (value.shortCode == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.shortCode);
        }
        if (value.thumb == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.thumb);
        }
        if (value.user_id == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.user_id);
        }
        if (value.username == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.username);
        }
        if (value.fullName == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.fullName);
        }
        if (value.profilePicUrl == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.profilePicUrl);
        }
        if (value.profilePath == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.profilePath);
        }
        if (value.videoLength == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.videoLength);
        }
        // position fills the last placeholder, index 19. Adding a field means extending both this
        // sequence and the SQL placeholder list.
        stmt.bindLong(19, value.position);
      }
    };
    // Deletion adapter. Its handle method binds the bean and runs the statement once per bean.
    this.__deletionAdapterOfInsContentBean = new EntityDeletionOrUpdateAdapter<InsContentBean>(__db) {
      @Override
      public String createQuery() {
        // The delete SQL, with exactly one placeholder, which receives url.
        return StringLookup.lookup("", "");
      }

      // Only url is bound, so two beans with the same url but different other fields have the same
      // effect here. A null url binds SQL NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, InsContentBean value) {
        if (value.url == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.url);
        }
      }
    };
    // Update adapter. It uses the same field order as the insertion adapter, plus one trailing
    // input.
    this.__updateAdapterOfInsContentBean = new EntityDeletionOrUpdateAdapter<InsContentBean>(__db) {
      @Override
      public String createQuery() {
        // The update SQL. It needs 20 placeholders: the 19 column values in insertion order,
        // followed by one more that receives url.
        return StringLookup.lookup("", "");
      }

      // Positions 1 to 19 mirror the insertion adapter exactly, so a field added there must be
      // added here at the same index.
      @Override
      public void bind(SupportSQLiteStatement stmt, InsContentBean value) {
        if (value.url == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.url);
        }
        if (value.videoThumbnailUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.videoThumbnailUrl);
        }
        if (value.filepath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.filepath);
        }
        final int _tmp;
        _tmp = value.isVideo ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.content == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.content);
        }
        stmt.bindLong(6, value.time);
        if (value.avatar == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.avatar);
        }
        if (value.groupId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.groupId);
        }
        stmt.bindLong(9, value.totalCount);
        if (value.sourceLink == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.sourceLink);
        }
        if (value.shortCode == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.shortCode);
        }
        if (value.thumb == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.thumb);
        }
        if (value.user_id == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.user_id);
        }
        if (value.username == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.username);
        }
        if (value.fullName == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.fullName);
        }
        if (value.profilePicUrl == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.profilePicUrl);
        }
        if (value.profilePath == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.profilePath);
        }
        if (value.videoLength == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.videoLength);
        }
        stmt.bindLong(19, value.position);
        // url is bound a second time at index 20, after all column values, so the statement's
        // final input is always the bean's own url, or SQL NULL when that is null.
        if (value.url == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.url);
        }
      }
    };
    // Shared statement for deleteByUrl. Whatever createQuery returns is compiled on the first
    // acquire and then reused.
    this.__preparedStmtOfDeleteByUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = StringLookup.lookup("", "");
        // Returned SQL for deleteByUrl. It has one input, bound at index 1 by that method.
        return StringLookup.lookup("", "");
      }
    };
    // Shared statement for deleteBySource, compiled lazily in the same way.
    this.__preparedStmtOfDeleteBySource = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = StringLookup.lookup("", "");
        // Returned SQL for deleteBySource. It has one input, the source link, at index 1.
        return StringLookup.lookup("", "");
      }
    };
    // Shared statement for updateTotalCount.
    this.__preparedStmtOfUpdateTotalCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = StringLookup.lookup("", "");
        // Returned SQL for updateTotalCount. It has two inputs: a number at index 1 and a string
        // at index 2.
        return StringLookup.lookup("", "");
      }
    };
    // Shared statement for updateFilePath.
    this.__preparedStmtOfUpdateFilePath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = StringLookup.lookup("", "");
        // Returned SQL for updateFilePath. It has two string inputs: the path at index 1 and the
        // url at index 2.
        return StringLookup.lookup("", "");
      }
    };
  }

  // Returns an empty list because no type converters are involved: every field is bound and read
  // with the primitive and string methods of the statement and cursor.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Inserts one bean in its own transaction. setTransactionSuccessful is reached only if the
  // insert returns normally, so an exception leaves the transaction unmarked and endTransaction
  // rolls it back. If the caller already holds a transaction, this one nests inside it and commits
  // only when the outer one does.
  @Override
  public void insert(final InsContentBean user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the bean through the adapter's bind and executes the compiled insert statement. The
      // generated row id is not passed back to the caller.
      __insertionAdapterOfInsContentBean.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts a whole list under one transaction, so either every bean is written, or nothing is if
  // any insert throws partway through. An empty list commits without writing any row.
  @Override
  public void insert(final List<InsContentBean> contentBeanList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter walks the list with one acquired statement, rebinding it for each bean, so a
      // list of 3 beans executes the same compiled statement 3 times.
      __insertionAdapterOfInsContentBean.insert(contentBeanList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes through the deletion adapter inside a transaction. The count of affected rows that
  // handle returns is not passed back, so the caller cannot tell whether any row was removed.
  @Override
  public void delete(final InsContentBean user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfInsContentBean.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites a row with all 19 values from the bean. The 20th input is the bean's url, bound
  // again. As with delete, the affected-row count from handle is discarded.
  @Override
  public void update(final InsContentBean link) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfInsContentBean.handle(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds the url before opening the transaction, then runs the statement once. Releasing the
  // shared statement in the same finally as endTransaction frees it even when execution throws, so
  // later callers can get the cached statement back.
  @Override
  public void deleteByUrl(final String url) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUrl.acquire();
    int _argIndex = 1;
    // A null url binds SQL NULL instead of throwing inside bindString.
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed; that count is not returned from
      // this method.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUrl.release(_stmt);
    }
  }

  // Same acquire, bind, execute and release sequence as deleteByUrl, but the only input is
  // sourceLink. A null sourceLink binds SQL NULL.
  @Override
  public void deleteBySource(final String sourceLink) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySource.acquire();
    int _argIndex = 1;
    if (sourceLink == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sourceLink);
    }
    __db.beginTransaction();
    try {
      // The statement runs inside the transaction, so a failure here leaves it unmarked and it is
      // rolled back in finally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySource.release(_stmt);
    }
  }

  // Binds count at index 1 and sourceLink at index 2. For example, updateTotalCount(5, s) binds
  // the long 5 first and then s. Swapping the order in the SQL alone would pair the wrong values.
  @Override
  public void updateTotalCount(final int count, final String sourceLink) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTotalCount.acquire();
    int _argIndex = 1;
    // count is an int widened to a long for bindLong. Negative values are passed through
    // unchanged.
    _stmt.bindLong(_argIndex, count);
    _argIndex = 2;
    if (sourceLink == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sourceLink);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTotalCount.release(_stmt);
    }
  }

  // Binds path at index 1 and url at index 2, each as SQL NULL when null, then runs the shared
  // statement once in its own transaction.
  @Override
  public void updateFilePath(final String path, final String url) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFilePath.acquire();
    int _argIndex = 1;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    _argIndex = 2;
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    // Inputs are bound before the transaction begins, so the transaction wraps only the execution.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFilePath.release(_stmt);
    }
  }

  // Returns one page of beans. limit is bound at index 1 and offset at index 2. The result carries
  // a second url column, and because that column is read last, its value is the url each bean ends
  // up with.
  @Override
  public List<InsContentBean> getAllBySouuce(final int limit, final int offset) {
    StringLookup.lookup("", "");
    final String _sql = StringLookup.lookup("", "");
    // Gets a RoomSQLiteQuery from Room's shared pool, sized for 2 inputs. It must be released in
    // the finally block below to return to that pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // limit and offset are bound as longs with no range check, so whatever the caller passes
    // reaches the query unchanged.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    // Runs the query on __db. false means the cursor is not first copied into memory, and null
    // means no cancellation signal, so the cursor stays live until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved once by name before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks a named column, so the SQL must return all 20
      // columns looked up here.
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfVideoThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfSourceLink = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfProfilePath = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfVideoLength = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      // Index of a second url column, distinct from the first lookup. Its value is applied after
      // position and replaces the url already read.
      final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      // Capacity is the row count, so the list does not grow while filling. A query with no rows
      // yields an empty list, never null.
      final List<InsContentBean> _result = new ArrayList<InsContentBean>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row once, the first
      // included, in the order the query returns them.
      while(_cursor.moveToNext()) {
        final InsContentBean _item;
        _item = new InsContentBean();
        // Each string column is checked with isNull so that a SQL NULL becomes a null field. This
        // check repeats for every string field.
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailUrl)) {
          _item.videoThumbnailUrl = null;
        } else {
          _item.videoThumbnailUrl = _cursor.getString(_cursorIndexOfVideoThumbnailUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFilepath)) {
          _item.filepath = null;
        } else {
          _item.filepath = _cursor.getString(_cursorIndexOfFilepath);
        }
        final int _tmp;
        // Any non-zero stored value becomes true, matching the 1 or 0 that the adapters write.
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        _item.isVideo = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        // time, totalCount and position are read with getLong or getInt without an isNull check,
        // unlike the string columns.
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _item.avatar = null;
        } else {
          _item.avatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.groupId = null;
        } else {
          _item.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item.totalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        if (_cursor.isNull(_cursorIndexOfSourceLink)) {
          _item.sourceLink = null;
        } else {
          _item.sourceLink = _cursor.getString(_cursorIndexOfSourceLink);
        }
        if (_cursor.isNull(_cursorIndexOfShortCode)) {
          _item.shortCode = null;
        } else {
          _item.shortCode = _cursor.getString(_cursorIndexOfShortCode);
        }
        if (_cursor.isNull(_cursorIndexOfThumb)) {
          _item.thumb = null;
        } else {
          _item.thumb = _cursor.getString(_cursorIndexOfThumb);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.user_id = null;
        } else {
          _item.user_id = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _item.username = null;
        } else {
          _item.username = _cursor.getString(_cursorIndexOfUsername);
        }
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _item.fullName = null;
        } else {
          _item.fullName = _cursor.getString(_cursorIndexOfFullName);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePicUrl)) {
          _item.profilePicUrl = null;
        } else {
          _item.profilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePath)) {
          _item.profilePath = null;
        } else {
          _item.profilePath = _cursor.getString(_cursorIndexOfProfilePath);
        }
        if (_cursor.isNull(_cursorIndexOfVideoLength)) {
          _item.videoLength = null;
        } else {
          _item.videoLength = _cursor.getString(_cursorIndexOfVideoLength);
        }
        _item.position = _cursor.getInt(_cursorIndexOfPosition);
        // Overwrites url with the value from the second url column. When both columns hold the
        // same text nothing changes; otherwise this later value wins.
        if (_cursor.isNull(_cursorIndexOfUrl_1)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl_1);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one page of beans, with limit at index 1 and offset at index 2. Unlike getAllBySouuce,
  // the result has a single url column, so each bean's url comes from that one read.
  @Override
  public List<InsContentBean> getAllUser(final int limit, final int offset) {
    StringLookup.lookup("", "");
    final String _sql = StringLookup.lookup("", "");
    // Pooled query sized for 2 inputs, released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    // Same uncopied, uncancellable cursor as the other readers, closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 19 named columns must be present in the result, or getColumnIndexOrThrow throws before
      // any row is read.
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfVideoThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfSourceLink = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfProfilePath = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfVideoLength = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      // An empty result gives an empty list.
      final List<InsContentBean> _result = new ArrayList<InsContentBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InsContentBean _item;
        _item = new InsContentBean();
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailUrl)) {
          _item.videoThumbnailUrl = null;
        } else {
          _item.videoThumbnailUrl = _cursor.getString(_cursorIndexOfVideoThumbnailUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFilepath)) {
          _item.filepath = null;
        } else {
          _item.filepath = _cursor.getString(_cursorIndexOfFilepath);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        // Non-zero means video, as in every reader.
        _item.isVideo = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _item.avatar = null;
        } else {
          _item.avatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.groupId = null;
        } else {
          _item.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item.totalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        if (_cursor.isNull(_cursorIndexOfSourceLink)) {
          _item.sourceLink = null;
        } else {
          _item.sourceLink = _cursor.getString(_cursorIndexOfSourceLink);
        }
        if (_cursor.isNull(_cursorIndexOfShortCode)) {
          _item.shortCode = null;
        } else {
          _item.shortCode = _cursor.getString(_cursorIndexOfShortCode);
        }
        if (_cursor.isNull(_cursorIndexOfThumb)) {
          _item.thumb = null;
        } else {
          _item.thumb = _cursor.getString(_cursorIndexOfThumb);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.user_id = null;
        } else {
          _item.user_id = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _item.username = null;
        } else {
          _item.username = _cursor.getString(_cursorIndexOfUsername);
        }
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _item.fullName = null;
        } else {
          _item.fullName = _cursor.getString(_cursorIndexOfFullName);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePicUrl)) {
          _item.profilePicUrl = null;
        } else {
          _item.profilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePath)) {
          _item.profilePath = null;
        } else {
          _item.profilePath = _cursor.getString(_cursorIndexOfProfilePath);
        }
        if (_cursor.isNull(_cursorIndexOfVideoLength)) {
          _item.videoLength = null;
        } else {
          _item.videoLength = _cursor.getString(_cursorIndexOfVideoLength);
        }
        // position is the last field set; no second url column is read in this method.
        _item.position = _cursor.getInt(_cursorIndexOfPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor first, then returns the query object to the pool. This happens even when
      // an exception is propagating.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row the query yields for the given source string as a list, possibly empty,
  // never null.
  @Override
  public List<InsContentBean> getContentBySource(final String source) {
    StringLookup.lookup("", "");
    final String _sql = StringLookup.lookup("", "");
    // Pooled query sized for one input.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null source is bound as SQL NULL, and the query still runs.
    if (source == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, source);
    }
    __db.assertNotSuspendingTransaction();
    // Cursor over the matching rows, read in the query's order.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once. A column missing from the result makes
      // getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfVideoThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfSourceLink = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfProfilePath = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfVideoLength = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      // A list pre-sized to the row count; it stays empty when no row matches.
      final List<InsContentBean> _result = new ArrayList<InsContentBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InsContentBean _item;
        _item = new InsContentBean();
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailUrl)) {
          _item.videoThumbnailUrl = null;
        } else {
          _item.videoThumbnailUrl = _cursor.getString(_cursorIndexOfVideoThumbnailUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFilepath)) {
          _item.filepath = null;
        } else {
          _item.filepath = _cursor.getString(_cursorIndexOfFilepath);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        // Converts the stored integer back to a boolean: 0 gives false, anything else true.
        _item.isVideo = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _item.avatar = null;
        } else {
          _item.avatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.groupId = null;
        } else {
          _item.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item.totalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        if (_cursor.isNull(_cursorIndexOfSourceLink)) {
          _item.sourceLink = null;
        } else {
          _item.sourceLink = _cursor.getString(_cursorIndexOfSourceLink);
        }
        if (_cursor.isNull(_cursorIndexOfShortCode)) {
          _item.shortCode = null;
        } else {
          _item.shortCode = _cursor.getString(_cursorIndexOfShortCode);
        }
        if (_cursor.isNull(_cursorIndexOfThumb)) {
          _item.thumb = null;
        } else {
          _item.thumb = _cursor.getString(_cursorIndexOfThumb);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.user_id = null;
        } else {
          _item.user_id = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _item.username = null;
        } else {
          _item.username = _cursor.getString(_cursorIndexOfUsername);
        }
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _item.fullName = null;
        } else {
          _item.fullName = _cursor.getString(_cursorIndexOfFullName);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePicUrl)) {
          _item.profilePicUrl = null;
        } else {
          _item.profilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePath)) {
          _item.profilePath = null;
        } else {
          _item.profilePath = _cursor.getString(_cursorIndexOfProfilePath);
        }
        if (_cursor.isNull(_cursorIndexOfVideoLength)) {
          _item.videoLength = null;
        } else {
          _item.videoLength = _cursor.getString(_cursorIndexOfVideoLength);
        }
        // position is read without a null check, like time and totalCount.
        _item.position = _cursor.getInt(_cursorIndexOfPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query are released even if reading a column fails.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a bean built from the first row, or null when the query returns no rows. Any rows
  // after the first are ignored. The url is bound as input 1, as SQL NULL when null.
  @Override
  public InsContentBean getContentByUrl(final String url) {
    StringLookup.lookup("", "");
    final String _sql = StringLookup.lookup("", "");
    // Pooled query with one input, released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    // The result is read at most one row deep.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column must be present even though only one row is read.
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfVideoThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfSourceLink = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfProfilePath = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfVideoLength = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      // Declared final and assigned exactly once, in either the row branch or the null branch.
      final InsContentBean _result;
      // moveToFirst returns false on an empty result, which selects the null branch below.
      // Otherwise only the first row is mapped.
      if(_cursor.moveToFirst()) {
        _result = new InsContentBean();
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailUrl)) {
          _result.videoThumbnailUrl = null;
        } else {
          _result.videoThumbnailUrl = _cursor.getString(_cursorIndexOfVideoThumbnailUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFilepath)) {
          _result.filepath = null;
        } else {
          _result.filepath = _cursor.getString(_cursorIndexOfFilepath);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        // Any non-zero value gives true.
        _result.isVideo = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        _result.time = _cursor.getLong(_cursorIndexOfTime);
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _result.avatar = null;
        } else {
          _result.avatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _result.groupId = null;
        } else {
          _result.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _result.totalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        if (_cursor.isNull(_cursorIndexOfSourceLink)) {
          _result.sourceLink = null;
        } else {
          _result.sourceLink = _cursor.getString(_cursorIndexOfSourceLink);
        }
        if (_cursor.isNull(_cursorIndexOfShortCode)) {
          _result.shortCode = null;
        } else {
          _result.shortCode = _cursor.getString(_cursorIndexOfShortCode);
        }
        if (_cursor.isNull(_cursorIndexOfThumb)) {
          _result.thumb = null;
        } else {
          _result.thumb = _cursor.getString(_cursorIndexOfThumb);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.user_id = null;
        } else {
          _result.user_id = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _result.username = null;
        } else {
          _result.username = _cursor.getString(_cursorIndexOfUsername);
        }
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _result.fullName = null;
        } else {
          _result.fullName = _cursor.getString(_cursorIndexOfFullName);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePicUrl)) {
          _result.profilePicUrl = null;
        } else {
          _result.profilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePath)) {
          _result.profilePath = null;
        } else {
          _result.profilePath = _cursor.getString(_cursorIndexOfProfilePath);
        }
        if (_cursor.isNull(_cursorIndexOfVideoLength)) {
          _result.videoLength = null;
        } else {
          _result.videoLength = _cursor.getString(_cursorIndexOfVideoLength);
        }
        _result.position = _cursor.getInt(_cursorIndexOfPosition);
      } else {
        // No matching row: callers receive null rather than an empty bean, so they must check for
        // null.
        _result = null;
      }
      return _result;
    } finally {
      // Released on every path, including when a column read throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row for the given name string, bound as input 1 or as SQL NULL when null. An
  // empty result gives an empty list.
  @Override
  public List<InsContentBean> getContentByUser(final String name) {
    StringLookup.lookup("", "");
    final String _sql = StringLookup.lookup("", "");
    // Pooled query with one input.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    // Cursor read row by row into the result list.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes for the 19 columns, each of which the query's result must provide.
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfVideoThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfSourceLink = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfProfilePath = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfVideoLength = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      // Sized to the row count. It is never null.
      final List<InsContentBean> _result = new ArrayList<InsContentBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InsContentBean _item;
        _item = new InsContentBean();
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailUrl)) {
          _item.videoThumbnailUrl = null;
        } else {
          _item.videoThumbnailUrl = _cursor.getString(_cursorIndexOfVideoThumbnailUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFilepath)) {
          _item.filepath = null;
        } else {
          _item.filepath = _cursor.getString(_cursorIndexOfFilepath);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        // Stored integer to boolean: 0 is false.
        _item.isVideo = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _item.avatar = null;
        } else {
          _item.avatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.groupId = null;
        } else {
          _item.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item.totalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        if (_cursor.isNull(_cursorIndexOfSourceLink)) {
          _item.sourceLink = null;
        } else {
          _item.sourceLink = _cursor.getString(_cursorIndexOfSourceLink);
        }
        if (_cursor.isNull(_cursorIndexOfShortCode)) {
          _item.shortCode = null;
        } else {
          _item.shortCode = _cursor.getString(_cursorIndexOfShortCode);
        }
        if (_cursor.isNull(_cursorIndexOfThumb)) {
          _item.thumb = null;
        } else {
          _item.thumb = _cursor.getString(_cursorIndexOfThumb);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.user_id = null;
        } else {
          _item.user_id = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _item.username = null;
        } else {
          _item.username = _cursor.getString(_cursorIndexOfUsername);
        }
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _item.fullName = null;
        } else {
          _item.fullName = _cursor.getString(_cursorIndexOfFullName);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePicUrl)) {
          _item.profilePicUrl = null;
        } else {
          _item.profilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePath)) {
          _item.profilePath = null;
        } else {
          _item.profilePath = _cursor.getString(_cursorIndexOfProfilePath);
        }
        if (_cursor.isNull(_cursorIndexOfVideoLength)) {
          _item.videoLength = null;
        } else {
          _item.videoLength = _cursor.getString(_cursorIndexOfVideoLength);
        }
        // position is read last; this method has no second url column.
        _item.position = _cursor.getInt(_cursorIndexOfPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query are released whether or not mapping succeeded.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one page of beans for a username. The inputs are bound username, limit, offset at
  // indexes 1, 2, 3. For example, ("a", 10, 30) binds "a", then 10, then 30. As in getAllBySouuce,
  // a second url column read last supplies each bean's url.
  @Override
  public List<InsContentBean> getAllByUsername(final String username, final int limit, final int offset) {
    StringLookup.lookup("", "");
    final String _sql = StringLookup.lookup("", "");
    // The pool size of 3 must equal the number of placeholders in the SQL that the three binds
    // below fill.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null username binds SQL NULL at index 1. The limit and offset bindings are unaffected.
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    // limit and offset are widened to longs with no range check.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    // Cursor over this page's rows.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Twenty indexes are resolved, including a second url column at the end, and all of them
      // must exist in the result.
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfVideoThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfSourceLink = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfProfilePath = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfVideoLength = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      // Second url column. Its value is applied after all the other fields.
      final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      // An empty page gives an empty list.
      final List<InsContentBean> _result = new ArrayList<InsContentBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InsContentBean _item;
        _item = new InsContentBean();
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailUrl)) {
          _item.videoThumbnailUrl = null;
        } else {
          _item.videoThumbnailUrl = _cursor.getString(_cursorIndexOfVideoThumbnailUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFilepath)) {
          _item.filepath = null;
        } else {
          _item.filepath = _cursor.getString(_cursorIndexOfFilepath);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        // Non-zero means true.
        _item.isVideo = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _item.avatar = null;
        } else {
          _item.avatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.groupId = null;
        } else {
          _item.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item.totalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        if (_cursor.isNull(_cursorIndexOfSourceLink)) {
          _item.sourceLink = null;
        } else {
          _item.sourceLink = _cursor.getString(_cursorIndexOfSourceLink);
        }
        if (_cursor.isNull(_cursorIndexOfShortCode)) {
          _item.shortCode = null;
        } else {
          _item.shortCode = _cursor.getString(_cursorIndexOfShortCode);
        }
        if (_cursor.isNull(_cursorIndexOfThumb)) {
          _item.thumb = null;
        } else {
          _item.thumb = _cursor.getString(_cursorIndexOfThumb);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.user_id = null;
        } else {
          _item.user_id = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _item.username = null;
        } else {
          _item.username = _cursor.getString(_cursorIndexOfUsername);
        }
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _item.fullName = null;
        } else {
          _item.fullName = _cursor.getString(_cursorIndexOfFullName);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePicUrl)) {
          _item.profilePicUrl = null;
        } else {
          _item.profilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePath)) {
          _item.profilePath = null;
        } else {
          _item.profilePath = _cursor.getString(_cursorIndexOfProfilePath);
        }
        if (_cursor.isNull(_cursorIndexOfVideoLength)) {
          _item.videoLength = null;
        } else {
          _item.videoLength = _cursor.getString(_cursorIndexOfVideoLength);
        }
        _item.position = _cursor.getInt(_cursorIndexOfPosition);
        // Replaces the url read earlier with the second url column's value; if it is NULL, url
        // ends up null.
        if (_cursor.isNull(_cursorIndexOfUrl_1)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl_1);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs on every path.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a bean from the first row for the given source string, or null if there are no rows. A
  // second url column read last supplies its url, as in getAllBySouuce.
  @Override
  public InsContentBean getInsBySouuce(final String source) {
    StringLookup.lookup("", "");
    final String _sql = StringLookup.lookup("", "");
    // Pooled query with one input.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null source binds SQL NULL at index 1.
    if (source == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, source);
    }
    __db.assertNotSuspendingTransaction();
    // Only the first row of this cursor is ever read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Twenty column indexes, including the second url column, all required to be present.
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfVideoThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfSourceLink = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfProfilePath = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfVideoLength = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      // Second url column, read after position to replace the earlier url.
      final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final InsContentBean _result;
      // An empty result takes the null branch; otherwise only the first row is mapped.
      if(_cursor.moveToFirst()) {
        _result = new InsContentBean();
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailUrl)) {
          _result.videoThumbnailUrl = null;
        } else {
          _result.videoThumbnailUrl = _cursor.getString(_cursorIndexOfVideoThumbnailUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFilepath)) {
          _result.filepath = null;
        } else {
          _result.filepath = _cursor.getString(_cursorIndexOfFilepath);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        // Any non-zero value becomes true.
        _result.isVideo = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        _result.time = _cursor.getLong(_cursorIndexOfTime);
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _result.avatar = null;
        } else {
          _result.avatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _result.groupId = null;
        } else {
          _result.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _result.totalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        if (_cursor.isNull(_cursorIndexOfSourceLink)) {
          _result.sourceLink = null;
        } else {
          _result.sourceLink = _cursor.getString(_cursorIndexOfSourceLink);
        }
        if (_cursor.isNull(_cursorIndexOfShortCode)) {
          _result.shortCode = null;
        } else {
          _result.shortCode = _cursor.getString(_cursorIndexOfShortCode);
        }
        if (_cursor.isNull(_cursorIndexOfThumb)) {
          _result.thumb = null;
        } else {
          _result.thumb = _cursor.getString(_cursorIndexOfThumb);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.user_id = null;
        } else {
          _result.user_id = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _result.username = null;
        } else {
          _result.username = _cursor.getString(_cursorIndexOfUsername);
        }
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _result.fullName = null;
        } else {
          _result.fullName = _cursor.getString(_cursorIndexOfFullName);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePicUrl)) {
          _result.profilePicUrl = null;
        } else {
          _result.profilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePath)) {
          _result.profilePath = null;
        } else {
          _result.profilePath = _cursor.getString(_cursorIndexOfProfilePath);
        }
        if (_cursor.isNull(_cursorIndexOfVideoLength)) {
          _result.videoLength = null;
        } else {
          _result.videoLength = _cursor.getString(_cursorIndexOfVideoLength);
        }
        _result.position = _cursor.getInt(_cursorIndexOfPosition);
        // The url from the second column wins over the first one read above.
        if (_cursor.isNull(_cursorIndexOfUrl_1)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl_1);
        }
      } else {
        // No row matched, so the caller receives null.
        _result = null;
      }
      return _result;
    } finally {
      // Cursor closed and query released even on failure.
      _cursor.close();
      _statement.release();
    }
  }

  // Takes no inputs and returns, as a list, every row the SQL yields, in the order it yields them.
  // An empty table gives an empty list.
  @Override
  public List<InsContentBean> getAll() {
    StringLookup.lookup("", "");
    final String _sql = StringLookup.lookup("", "");
    // Pooled query sized for zero inputs, so nothing is bound before running it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Cursor over the entire result. For a large table, every row is turned into a bean in memory.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The result must provide all 19 looked-up columns.
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfVideoThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfSourceLink = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfProfilePath = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfVideoLength = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      // Pre-sized to the row count.
      final List<InsContentBean> _result = new ArrayList<InsContentBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InsContentBean _item;
        _item = new InsContentBean();
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailUrl)) {
          _item.videoThumbnailUrl = null;
        } else {
          _item.videoThumbnailUrl = _cursor.getString(_cursorIndexOfVideoThumbnailUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFilepath)) {
          _item.filepath = null;
        } else {
          _item.filepath = _cursor.getString(_cursorIndexOfFilepath);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        // Stored 1 or 0 back to a boolean.
        _item.isVideo = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _item.avatar = null;
        } else {
          _item.avatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.groupId = null;
        } else {
          _item.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item.totalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        if (_cursor.isNull(_cursorIndexOfSourceLink)) {
          _item.sourceLink = null;
        } else {
          _item.sourceLink = _cursor.getString(_cursorIndexOfSourceLink);
        }
        if (_cursor.isNull(_cursorIndexOfShortCode)) {
          _item.shortCode = null;
        } else {
          _item.shortCode = _cursor.getString(_cursorIndexOfShortCode);
        }
        if (_cursor.isNull(_cursorIndexOfThumb)) {
          _item.thumb = null;
        } else {
          _item.thumb = _cursor.getString(_cursorIndexOfThumb);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.user_id = null;
        } else {
          _item.user_id = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _item.username = null;
        } else {
          _item.username = _cursor.getString(_cursorIndexOfUsername);
        }
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _item.fullName = null;
        } else {
          _item.fullName = _cursor.getString(_cursorIndexOfFullName);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePicUrl)) {
          _item.profilePicUrl = null;
        } else {
          _item.profilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePath)) {
          _item.profilePath = null;
        } else {
          _item.profilePath = _cursor.getString(_cursorIndexOfProfilePath);
        }
        if (_cursor.isNull(_cursorIndexOfVideoLength)) {
          _item.videoLength = null;
        } else {
          _item.videoLength = _cursor.getString(_cursorIndexOfVideoLength);
        }
        // position is read without a null check.
        _item.position = _cursor.getInt(_cursorIndexOfPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Releases the cursor and the pooled query on every path.
      _cursor.close();
      _statement.release();
    }
  }

  // Takes no inputs and returns the SQL's rows as a list. Which rows it returns, and in what
  // order, is decided entirely by the SQL text from StringLookup.lookup.
  @Override
  public List<InsContentBean> getLastDownload() {
    StringLookup.lookup("", "");
    final String _sql = StringLookup.lookup("", "");
    // Pooled query with zero inputs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Cursor over the full result, closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once; a missing column throws before any mapping.
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfVideoThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfSourceLink = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfProfilePath = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfVideoLength = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, StringLookup.lookup("", ""));
      // An empty result gives an empty list rather than null.
      final List<InsContentBean> _result = new ArrayList<InsContentBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InsContentBean _item;
        _item = new InsContentBean();
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailUrl)) {
          _item.videoThumbnailUrl = null;
        } else {
          _item.videoThumbnailUrl = _cursor.getString(_cursorIndexOfVideoThumbnailUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFilepath)) {
          _item.filepath = null;
        } else {
          _item.filepath = _cursor.getString(_cursorIndexOfFilepath);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        // Non-zero means true, matching the 1 or 0 that the adapters write.
        _item.isVideo = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _item.avatar = null;
        } else {
          _item.avatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.groupId = null;
        } else {
          _item.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item.totalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        if (_cursor.isNull(_cursorIndexOfSourceLink)) {
          _item.sourceLink = null;
        } else {
          _item.sourceLink = _cursor.getString(_cursorIndexOfSourceLink);
        }
        if (_cursor.isNull(_cursorIndexOfShortCode)) {
          _item.shortCode = null;
        } else {
          _item.shortCode = _cursor.getString(_cursorIndexOfShortCode);
        }
        if (_cursor.isNull(_cursorIndexOfThumb)) {
          _item.thumb = null;
        } else {
          _item.thumb = _cursor.getString(_cursorIndexOfThumb);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.user_id = null;
        } else {
          _item.user_id = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _item.username = null;
        } else {
          _item.username = _cursor.getString(_cursorIndexOfUsername);
        }
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _item.fullName = null;
        } else {
          _item.fullName = _cursor.getString(_cursorIndexOfFullName);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePicUrl)) {
          _item.profilePicUrl = null;
        } else {
          _item.profilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePath)) {
          _item.profilePath = null;
        } else {
          _item.profilePath = _cursor.getString(_cursorIndexOfProfilePath);
        }
        if (_cursor.isNull(_cursorIndexOfVideoLength)) {
          _item.videoLength = null;
        } else {
          _item.videoLength = _cursor.getString(_cursorIndexOfVideoLength);
        }
        // The last field set for each row; this method reads no second url column.
        _item.position = _cursor.getInt(_cursorIndexOfPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool, whether the loop finished or
      // threw.
      _cursor.close();
      _statement.release();
    }
  }
}
