/*
 * Maps rows of the SQLite table `TypeEvent` to and from `EntityTypeEvent` objects through the Room
 * library, for an events-and-alarms store held in the single `RoomDatabase` passed to the
 * constructor. The constructor prepares four reusable statements: an insert, a delete by key, an
 * update by key, and a delete-by-uid statement. Each write method wraps its statement in a begin,
 * mark-successful, end transaction, so a failing statement rolls back. Each read method binds its
 * arguments into a pooled query, walks the cursor, and copies all fifteen columns into fresh
 * entities, converting the event date through `Converters` and the private flag from 0/1. Cursors
 * and pooled statements are released in `finally` blocks, so every method leaves the pools as it
 * found them, even when it throws.
 */
package com.dorrinia.rememberton_template.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Applies to every method below; the class uses the deprecated `endTransaction`-style transaction
 * calls and the generic adapter types, and these warnings are silenced for the whole class rather
 * than per method.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EntityTypeEventDAO_Impl implements EntityTypeEventDAO {
  // The single database all statements and transactions run against; every adapter below is built
  // on this same instance, so their transactions nest with any transaction the caller already
  // opened on it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by `insertEvent` and `insertAll`; it compiles the
  // INSERT text from `createQuery` and rebinds it for each entity.
  private final EntityInsertionAdapter<EntityTypeEvent> __insertionAdapterOfEntityTypeEvent;

  // Reused by `delete`; it only needs the entity's `uid`, so the other fields of the passed object
  // do not affect which row is removed.
  private final EntityDeletionOrUpdateAdapter<EntityTypeEvent> __deletionAdapterOfEntityTypeEvent;

  // Reused by `update`; it rewrites all fifteen columns of the row whose `uid` equals the entity's
  // `uid`.
  private final EntityDeletionOrUpdateAdapter<EntityTypeEvent> __updateAdapterOfEntityTypeEvent;

  // A shared, precompiled statement used by `deleteEvent`; callers must pair each `acquire` with a
  // `release`, which `deleteEvent` does in its `finally` block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteEvent;

  // Only stores the database and builds the adapters; no SQL runs here. Each adapter compiles its
  // statement lazily from `createQuery` on first use.
  public EntityTypeEventDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind order below must follow the column order in the INSERT text: placeholder n receives
    // column n of the list, so adding or moving a column means changing both together.
    this.__insertionAdapterOfEntityTypeEvent = new EntityInsertionAdapter<EntityTypeEvent>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns a `uid` of 0 into NULL, and SQLite gives a new rowid to an INTEGER
        // PRIMARY KEY that receives NULL; any non-zero `uid` is written as given. `OR ABORT` makes
        // a constraint clash, such as an existing `uid`, throw and undo just this statement.
        return "INSERT OR ABORT INTO `TypeEvent` (`uid`,`DateEvent`,`DayEvent`,`MonthEvent`,`YearEvent`,`TimeEvent`,`DateAlarm`,`TimeAlarm`,`RadioBtnPos`,`TodoList`,`IconData`,`TitleEvent`,`NoteEvent`,`ContactData`,`PrivateEvent`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityTypeEvent value) {
        // Placeholder 1 is the key; with uid 0 the SQL above replaces it by NULL, while uid 7
        // inserts or clashes at key 7.
        stmt.bindLong(1, value.getUid());
        final Long _tmp;
        // The event date is stored as a nullable number; when the converter returns null the
        // column gets SQL NULL instead of calling `bindLong` with an unboxed null, which would
        // throw a NullPointerException.
        _tmp = Converters.dateToTimestamp(value.getDateEvent());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        // Day, month and year are primitive ints, so they are always bound as numbers and can
        // never be NULL from this path.
        stmt.bindLong(3, value.getDayEvent());
        stmt.bindLong(4, value.getMonthEvent());
        stmt.bindLong(5, value.getYearEvent());
        // Each nullable string field follows the same pattern: a null Java string becomes SQL
        // NULL, anything else, including an empty string, is bound as text.
        if (value.getTimeEvent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimeEvent());
        }
        if (value.getDateAlarm() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDateAlarm());
        }
        if (value.getTimeAlarm() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTimeAlarm());
        }
        // The radio button position is a primitive int stored as a plain number; the read methods
        // restore it with `getInt`.
        stmt.bindLong(9, value.getRadioBtnPos());
        if (value.getTodoList() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTodoList());
        }
        if (value.getIconData() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIconData());
        }
        if (value.getTitleEvent() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTitleEvent());
        }
        if (value.getNoteEvent() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getNoteEvent());
        }
        // The entity's contact uid goes into the column named `ContactData`; the read methods use
        // that same column name, so both sides stay paired.
        if (value.getContactUid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getContactUid());
        }
        final int _tmp_1;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // read methods treat any non-zero value as true.
        _tmp_1 = value.isPrivateEvent() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
      }
    };
    // The DELETE matches on `uid` alone; deleting an entity whose uid has no row changes nothing
    // and raises no error.
    this.__deletionAdapterOfEntityTypeEvent = new EntityDeletionOrUpdateAdapter<EntityTypeEvent>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TypeEvent` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityTypeEvent value) {
        // Only the key is bound; the other fields of the entity are ignored by this statement.
        stmt.bindLong(1, value.getUid());
      }
    };
    // Used by `update`; the statement has sixteen placeholders, the fifteen SET values plus the
    // key in the WHERE clause.
    this.__updateAdapterOfEntityTypeEvent = new EntityDeletionOrUpdateAdapter<EntityTypeEvent>(__db) {
      @Override
      public String createQuery() {
        // `OR ABORT` makes a constraint failure throw and undo this statement; an entity whose uid
        // matches no row updates nothing and does not throw.
        return "UPDATE OR ABORT `TypeEvent` SET `uid` = ?,`DateEvent` = ?,`DayEvent` = ?,`MonthEvent` = ?,`YearEvent` = ?,`TimeEvent` = ?,`DateAlarm` = ?,`TimeAlarm` = ?,`RadioBtnPos` = ?,`TodoList` = ?,`IconData` = ?,`TitleEvent` = ?,`NoteEvent` = ?,`ContactData` = ?,`PrivateEvent` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityTypeEvent value) {
        // Placeholders 1 to 15 mirror the insertion binding exactly, so the two adapters must be
        // kept in step when a column changes.
        stmt.bindLong(1, value.getUid());
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getDateEvent());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        stmt.bindLong(3, value.getDayEvent());
        stmt.bindLong(4, value.getMonthEvent());
        stmt.bindLong(5, value.getYearEvent());
        if (value.getTimeEvent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimeEvent());
        }
        if (value.getDateAlarm() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDateAlarm());
        }
        if (value.getTimeAlarm() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTimeAlarm());
        }
        stmt.bindLong(9, value.getRadioBtnPos());
        if (value.getTodoList() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTodoList());
        }
        if (value.getIconData() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIconData());
        }
        if (value.getTitleEvent() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTitleEvent());
        }
        if (value.getNoteEvent() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getNoteEvent());
        }
        if (value.getContactUid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getContactUid());
        }
        final int _tmp_1;
        _tmp_1 = value.isPrivateEvent() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        // Placeholder 16 is the WHERE key; since it equals placeholder 1, the SET of `uid` writes
        // back the same value and the row keeps its key.
        stmt.bindLong(16, value.getUid());
      }
    };
    // Shared statements are compiled once and handed out by `acquire`; when one is already in use,
    // another call gets a fresh compiled copy, so concurrent calls do not share bindings.
    this.__preparedStmtOfDeleteEvent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the adapter's `uid = ?`, this uses LIKE; SQLite compares both sides as text, so
        // uid 5 matches a stored 5 but not 15 or 50, because an integer's text holds no wildcard
        // characters.
        final String _query = "DELETE FROM TypeEvent WHERE uid LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public void insertEvent(final EntityTypeEvent entityTypeEvent) {
    // Throws if the current thread is inside a suspending (coroutine) transaction on this
    // database, where a blocking call could deadlock.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the insert all-or-nothing; `beginTransaction` is also where Room
    // refuses main-thread use unless the database was built to allow it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityTypeEvent.insert(entityTypeEvent);
      // Marks success only after the insert returned; if `insert` throws, this is skipped and
      // `endTransaction` rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing when marked successful and rolling back otherwise,
      // so an exception never leaves the database locked.
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final EntityTypeEvent... entityTypeEvents) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the same compiled INSERT once per element, in array order, each with its
      // own `nullif` key handling.
      __insertionAdapterOfEntityTypeEvent.insert(entityTypeEvents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EntityTypeEvent entityTypeEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handle` returns the count of affected rows, which is dropped here, so callers cannot tell
      // a deleted row from a missing one.
      __deletionAdapterOfEntityTypeEvent.handle(entityTypeEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final EntityTypeEvent entityTypeEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the affected-row count is not returned, so updating a uid with no row
      // silently does nothing.
      __updateAdapterOfEntityTypeEvent.handle(entityTypeEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEvent(final int uid) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after it ends, so
    // it is never handed to another caller while still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEvent.acquire();
    int _argIndex = 1;
    // Binding happens before `beginTransaction`; the bound value stays on the statement until
    // `release`, which clears it for reuse.
    _stmt.bindLong(_argIndex, uid);
    __db.beginTransaction();
    try {
      // Runs the DELETE; the count it returns is discarded, so a uid with no row is not reported.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned after `endTransaction`, even on failure, so the shared statement is never lost
      // from the pool.
      __preparedStmtOfDeleteEvent.release(_stmt);
    }
  }

  @Override
  public List<EntityTypeEvent> getAllASC() {
    // SQLite compares column names without regard to case, so `dateEvent` here names the
    // `DateEvent` column; rows whose date is NULL sort first in ascending order.
    final String _sql = "SELECT * FROM TypeEvent  ORDER BY dateEvent ASC";
    // Takes a pooled query object sized for zero arguments; it must be released exactly once,
    // which the `finally` block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // `false` asks for the live cursor rather than a copied one, and `null` means the query cannot
    // be cancelled; the cursor must be closed by this method.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop, not per row; a missing column throws
      // here, before any entity is built.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDateEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "DateEvent");
      final int _cursorIndexOfDayEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "DayEvent");
      final int _cursorIndexOfMonthEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "MonthEvent");
      final int _cursorIndexOfYearEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "YearEvent");
      final int _cursorIndexOfTimeEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeEvent");
      final int _cursorIndexOfDateAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "DateAlarm");
      final int _cursorIndexOfTimeAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeAlarm");
      final int _cursorIndexOfRadioBtnPos = CursorUtil.getColumnIndexOrThrow(_cursor, "RadioBtnPos");
      final int _cursorIndexOfTodoList = CursorUtil.getColumnIndexOrThrow(_cursor, "TodoList");
      final int _cursorIndexOfIconData = CursorUtil.getColumnIndexOrThrow(_cursor, "IconData");
      final int _cursorIndexOfTitleEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "TitleEvent");
      final int _cursorIndexOfNoteEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "NoteEvent");
      // The entity's contact uid is read from the `ContactData` column, matching the write side.
      final int _cursorIndexOfContactUid = CursorUtil.getColumnIndexOrThrow(_cursor, "ContactData");
      final int _cursorIndexOfIsPrivateEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "PrivateEvent");
      // The list is presized to the cursor's row count, so adding each row does not grow the
      // array.
      final List<EntityTypeEvent> _result = new ArrayList<EntityTypeEvent>(_cursor.getCount());
      // `moveToNext` starts before the first row, so the first call lands on row one and the loop
      // ends after the last; with zero rows the body never runs.
      while (_cursor.moveToNext()) {
        final EntityTypeEvent _item;
        _item = new EntityTypeEvent();
        final int _tmpUid;
        // A fresh entity is created for each row, so callers can change returned items without
        // affecting one another.
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final Date _tmpDateEvent;
        final Long _tmp;
        // The date column is checked for NULL first because `getLong` would read NULL as 0 and
        // turn a missing date into a real timestamp.
        if (_cursor.isNull(_cursorIndexOfDateEvent)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateEvent);
        }
        // The nullable timestamp goes back through the same converter used for writing, so a
        // stored NULL gives whatever the converter returns for null.
        _tmpDateEvent = Converters.fromTimestamp(_tmp);
        _item.setDateEvent(_tmpDateEvent);
        final int _tmpDayEvent;
        // Integer columns are read with `getInt` without a NULL check; a NULL stored there reads
        // as 0 on Android's SQLite cursor.
        _tmpDayEvent = _cursor.getInt(_cursorIndexOfDayEvent);
        _item.setDayEvent(_tmpDayEvent);
        final int _tmpMonthEvent;
        _tmpMonthEvent = _cursor.getInt(_cursorIndexOfMonthEvent);
        _item.setMonthEvent(_tmpMonthEvent);
        final int _tmpYearEvent;
        _tmpYearEvent = _cursor.getInt(_cursorIndexOfYearEvent);
        _item.setYearEvent(_tmpYearEvent);
        final String _tmpTimeEvent;
        // Text columns check for NULL before `getString`, so a stored NULL stays null on the
        // entity and an empty string stays empty.
        if (_cursor.isNull(_cursorIndexOfTimeEvent)) {
          _tmpTimeEvent = null;
        } else {
          _tmpTimeEvent = _cursor.getString(_cursorIndexOfTimeEvent);
        }
        _item.setTimeEvent(_tmpTimeEvent);
        final String _tmpDateAlarm;
        if (_cursor.isNull(_cursorIndexOfDateAlarm)) {
          _tmpDateAlarm = null;
        } else {
          _tmpDateAlarm = _cursor.getString(_cursorIndexOfDateAlarm);
        }
        _item.setDateAlarm(_tmpDateAlarm);
        final String _tmpTimeAlarm;
        if (_cursor.isNull(_cursorIndexOfTimeAlarm)) {
          _tmpTimeAlarm = null;
        } else {
          _tmpTimeAlarm = _cursor.getString(_cursorIndexOfTimeAlarm);
        }
        _item.setTimeAlarm(_tmpTimeAlarm);
        final int _tmpRadioBtnPos;
        // The radio position is read back as a plain int, mirroring its write as a number.
        _tmpRadioBtnPos = _cursor.getInt(_cursorIndexOfRadioBtnPos);
        _item.setRadioBtnPos(_tmpRadioBtnPos);
        final String _tmpTodoList;
        if (_cursor.isNull(_cursorIndexOfTodoList)) {
          _tmpTodoList = null;
        } else {
          _tmpTodoList = _cursor.getString(_cursorIndexOfTodoList);
        }
        _item.setTodoList(_tmpTodoList);
        final String _tmpIconData;
        if (_cursor.isNull(_cursorIndexOfIconData)) {
          _tmpIconData = null;
        } else {
          _tmpIconData = _cursor.getString(_cursorIndexOfIconData);
        }
        _item.setIconData(_tmpIconData);
        final String _tmpTitleEvent;
        if (_cursor.isNull(_cursorIndexOfTitleEvent)) {
          _tmpTitleEvent = null;
        } else {
          _tmpTitleEvent = _cursor.getString(_cursorIndexOfTitleEvent);
        }
        _item.setTitleEvent(_tmpTitleEvent);
        final String _tmpNoteEvent;
        if (_cursor.isNull(_cursorIndexOfNoteEvent)) {
          _tmpNoteEvent = null;
        } else {
          _tmpNoteEvent = _cursor.getString(_cursorIndexOfNoteEvent);
        }
        _item.setNoteEvent(_tmpNoteEvent);
        final String _tmpContactUid;
        if (_cursor.isNull(_cursorIndexOfContactUid)) {
          _tmpContactUid = null;
        } else {
          _tmpContactUid = _cursor.getString(_cursorIndexOfContactUid);
        }
        _item.setContactUid(_tmpContactUid);
        final boolean _tmpIsPrivateEvent;
        final int _tmp_1;
        // Reverses the 0/1 encoding: any non-zero value becomes true, so 1 and 2 both read as
        // private and only 0 reads as not private.
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivateEvent);
        _tmpIsPrivateEvent = _tmp_1 != 0;
        _item.setPrivateEvent(_tmpIsPrivateEvent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run on every path, so an exception while
      // mapping a row does not leak the cursor or the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EntityTypeEvent> getAllDESC() {
    // Only the sort direction differs from `getAllASC`; every column and conversion below is the
    // same.
    final String _sql = "SELECT * FROM TypeEvent  ORDER BY dateEvent DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDateEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "DateEvent");
      final int _cursorIndexOfDayEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "DayEvent");
      final int _cursorIndexOfMonthEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "MonthEvent");
      final int _cursorIndexOfYearEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "YearEvent");
      final int _cursorIndexOfTimeEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeEvent");
      final int _cursorIndexOfDateAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "DateAlarm");
      final int _cursorIndexOfTimeAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeAlarm");
      final int _cursorIndexOfRadioBtnPos = CursorUtil.getColumnIndexOrThrow(_cursor, "RadioBtnPos");
      final int _cursorIndexOfTodoList = CursorUtil.getColumnIndexOrThrow(_cursor, "TodoList");
      final int _cursorIndexOfIconData = CursorUtil.getColumnIndexOrThrow(_cursor, "IconData");
      final int _cursorIndexOfTitleEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "TitleEvent");
      final int _cursorIndexOfNoteEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "NoteEvent");
      final int _cursorIndexOfContactUid = CursorUtil.getColumnIndexOrThrow(_cursor, "ContactData");
      final int _cursorIndexOfIsPrivateEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "PrivateEvent");
      final List<EntityTypeEvent> _result = new ArrayList<EntityTypeEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EntityTypeEvent _item;
        _item = new EntityTypeEvent();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final Date _tmpDateEvent;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateEvent)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateEvent);
        }
        _tmpDateEvent = Converters.fromTimestamp(_tmp);
        _item.setDateEvent(_tmpDateEvent);
        final int _tmpDayEvent;
        _tmpDayEvent = _cursor.getInt(_cursorIndexOfDayEvent);
        _item.setDayEvent(_tmpDayEvent);
        final int _tmpMonthEvent;
        _tmpMonthEvent = _cursor.getInt(_cursorIndexOfMonthEvent);
        _item.setMonthEvent(_tmpMonthEvent);
        final int _tmpYearEvent;
        _tmpYearEvent = _cursor.getInt(_cursorIndexOfYearEvent);
        _item.setYearEvent(_tmpYearEvent);
        final String _tmpTimeEvent;
        if (_cursor.isNull(_cursorIndexOfTimeEvent)) {
          _tmpTimeEvent = null;
        } else {
          _tmpTimeEvent = _cursor.getString(_cursorIndexOfTimeEvent);
        }
        _item.setTimeEvent(_tmpTimeEvent);
        final String _tmpDateAlarm;
        if (_cursor.isNull(_cursorIndexOfDateAlarm)) {
          _tmpDateAlarm = null;
        } else {
          _tmpDateAlarm = _cursor.getString(_cursorIndexOfDateAlarm);
        }
        _item.setDateAlarm(_tmpDateAlarm);
        final String _tmpTimeAlarm;
        if (_cursor.isNull(_cursorIndexOfTimeAlarm)) {
          _tmpTimeAlarm = null;
        } else {
          _tmpTimeAlarm = _cursor.getString(_cursorIndexOfTimeAlarm);
        }
        _item.setTimeAlarm(_tmpTimeAlarm);
        final int _tmpRadioBtnPos;
        _tmpRadioBtnPos = _cursor.getInt(_cursorIndexOfRadioBtnPos);
        _item.setRadioBtnPos(_tmpRadioBtnPos);
        final String _tmpTodoList;
        if (_cursor.isNull(_cursorIndexOfTodoList)) {
          _tmpTodoList = null;
        } else {
          _tmpTodoList = _cursor.getString(_cursorIndexOfTodoList);
        }
        _item.setTodoList(_tmpTodoList);
        final String _tmpIconData;
        if (_cursor.isNull(_cursorIndexOfIconData)) {
          _tmpIconData = null;
        } else {
          _tmpIconData = _cursor.getString(_cursorIndexOfIconData);
        }
        _item.setIconData(_tmpIconData);
        final String _tmpTitleEvent;
        if (_cursor.isNull(_cursorIndexOfTitleEvent)) {
          _tmpTitleEvent = null;
        } else {
          _tmpTitleEvent = _cursor.getString(_cursorIndexOfTitleEvent);
        }
        _item.setTitleEvent(_tmpTitleEvent);
        final String _tmpNoteEvent;
        if (_cursor.isNull(_cursorIndexOfNoteEvent)) {
          _tmpNoteEvent = null;
        } else {
          _tmpNoteEvent = _cursor.getString(_cursorIndexOfNoteEvent);
        }
        _item.setNoteEvent(_tmpNoteEvent);
        final String _tmpContactUid;
        if (_cursor.isNull(_cursorIndexOfContactUid)) {
          _tmpContactUid = null;
        } else {
          _tmpContactUid = _cursor.getString(_cursorIndexOfContactUid);
        }
        _item.setContactUid(_tmpContactUid);
        final boolean _tmpIsPrivateEvent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivateEvent);
        _tmpIsPrivateEvent = _tmp_1 != 0;
        _item.setPrivateEvent(_tmpIsPrivateEvent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EntityTypeEvent> getGreaterThenASC(final Date date) {
    // The placeholder stands on the left, so the test reads bound <= date; if the converter gives
    // 1000, a row at 1000 is kept and one at 999 is dropped. Rows with a NULL date fail the
    // comparison and are never returned.
    final String _sql = "SELECT * FROM TypeEvent WHERE ? <= dateEvent  ORDER BY dateEvent ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp;
    // The argument uses the same converter as stored dates, so both sides of the comparison share
    // one scale.
    _tmp = Converters.dateToTimestamp(date);
    // If the converter returns null, NULL is bound; any comparison with NULL is not true in
    // SQLite, so the result is then an empty list rather than all rows.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // From here the method maps rows exactly like `getAllASC`.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDateEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "DateEvent");
      final int _cursorIndexOfDayEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "DayEvent");
      final int _cursorIndexOfMonthEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "MonthEvent");
      final int _cursorIndexOfYearEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "YearEvent");
      final int _cursorIndexOfTimeEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeEvent");
      final int _cursorIndexOfDateAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "DateAlarm");
      final int _cursorIndexOfTimeAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeAlarm");
      final int _cursorIndexOfRadioBtnPos = CursorUtil.getColumnIndexOrThrow(_cursor, "RadioBtnPos");
      final int _cursorIndexOfTodoList = CursorUtil.getColumnIndexOrThrow(_cursor, "TodoList");
      final int _cursorIndexOfIconData = CursorUtil.getColumnIndexOrThrow(_cursor, "IconData");
      final int _cursorIndexOfTitleEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "TitleEvent");
      final int _cursorIndexOfNoteEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "NoteEvent");
      final int _cursorIndexOfContactUid = CursorUtil.getColumnIndexOrThrow(_cursor, "ContactData");
      final int _cursorIndexOfIsPrivateEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "PrivateEvent");
      final List<EntityTypeEvent> _result = new ArrayList<EntityTypeEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EntityTypeEvent _item;
        _item = new EntityTypeEvent();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final Date _tmpDateEvent;
        final Long _tmp_1;
        // Local names gain a suffix here only because `_tmp` already holds the bound argument; the
        // NULL check works as in the other readers.
        if (_cursor.isNull(_cursorIndexOfDateEvent)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateEvent);
        }
        _tmpDateEvent = Converters.fromTimestamp(_tmp_1);
        _item.setDateEvent(_tmpDateEvent);
        final int _tmpDayEvent;
        _tmpDayEvent = _cursor.getInt(_cursorIndexOfDayEvent);
        _item.setDayEvent(_tmpDayEvent);
        final int _tmpMonthEvent;
        _tmpMonthEvent = _cursor.getInt(_cursorIndexOfMonthEvent);
        _item.setMonthEvent(_tmpMonthEvent);
        final int _tmpYearEvent;
        _tmpYearEvent = _cursor.getInt(_cursorIndexOfYearEvent);
        _item.setYearEvent(_tmpYearEvent);
        final String _tmpTimeEvent;
        if (_cursor.isNull(_cursorIndexOfTimeEvent)) {
          _tmpTimeEvent = null;
        } else {
          _tmpTimeEvent = _cursor.getString(_cursorIndexOfTimeEvent);
        }
        _item.setTimeEvent(_tmpTimeEvent);
        final String _tmpDateAlarm;
        if (_cursor.isNull(_cursorIndexOfDateAlarm)) {
          _tmpDateAlarm = null;
        } else {
          _tmpDateAlarm = _cursor.getString(_cursorIndexOfDateAlarm);
        }
        _item.setDateAlarm(_tmpDateAlarm);
        final String _tmpTimeAlarm;
        if (_cursor.isNull(_cursorIndexOfTimeAlarm)) {
          _tmpTimeAlarm = null;
        } else {
          _tmpTimeAlarm = _cursor.getString(_cursorIndexOfTimeAlarm);
        }
        _item.setTimeAlarm(_tmpTimeAlarm);
        final int _tmpRadioBtnPos;
        _tmpRadioBtnPos = _cursor.getInt(_cursorIndexOfRadioBtnPos);
        _item.setRadioBtnPos(_tmpRadioBtnPos);
        final String _tmpTodoList;
        if (_cursor.isNull(_cursorIndexOfTodoList)) {
          _tmpTodoList = null;
        } else {
          _tmpTodoList = _cursor.getString(_cursorIndexOfTodoList);
        }
        _item.setTodoList(_tmpTodoList);
        final String _tmpIconData;
        if (_cursor.isNull(_cursorIndexOfIconData)) {
          _tmpIconData = null;
        } else {
          _tmpIconData = _cursor.getString(_cursorIndexOfIconData);
        }
        _item.setIconData(_tmpIconData);
        final String _tmpTitleEvent;
        if (_cursor.isNull(_cursorIndexOfTitleEvent)) {
          _tmpTitleEvent = null;
        } else {
          _tmpTitleEvent = _cursor.getString(_cursorIndexOfTitleEvent);
        }
        _item.setTitleEvent(_tmpTitleEvent);
        final String _tmpNoteEvent;
        if (_cursor.isNull(_cursorIndexOfNoteEvent)) {
          _tmpNoteEvent = null;
        } else {
          _tmpNoteEvent = _cursor.getString(_cursorIndexOfNoteEvent);
        }
        _item.setNoteEvent(_tmpNoteEvent);
        final String _tmpContactUid;
        if (_cursor.isNull(_cursorIndexOfContactUid)) {
          _tmpContactUid = null;
        } else {
          _tmpContactUid = _cursor.getString(_cursorIndexOfContactUid);
        }
        _item.setContactUid(_tmpContactUid);
        final boolean _tmpIsPrivateEvent;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPrivateEvent);
        _tmpIsPrivateEvent = _tmp_2 != 0;
        _item.setPrivateEvent(_tmpIsPrivateEvent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EntityTypeEvent> getGreaterThenDESC(final Date date) {
    // Only the ORDER BY direction differs from the ascending variant; a null argument again yields
    // an empty list.
    final String _sql = "SELECT * FROM TypeEvent WHERE ? <= dateEvent  ORDER BY dateEvent DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = Converters.dateToTimestamp(date);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDateEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "DateEvent");
      final int _cursorIndexOfDayEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "DayEvent");
      final int _cursorIndexOfMonthEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "MonthEvent");
      final int _cursorIndexOfYearEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "YearEvent");
      final int _cursorIndexOfTimeEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeEvent");
      final int _cursorIndexOfDateAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "DateAlarm");
      final int _cursorIndexOfTimeAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeAlarm");
      final int _cursorIndexOfRadioBtnPos = CursorUtil.getColumnIndexOrThrow(_cursor, "RadioBtnPos");
      final int _cursorIndexOfTodoList = CursorUtil.getColumnIndexOrThrow(_cursor, "TodoList");
      final int _cursorIndexOfIconData = CursorUtil.getColumnIndexOrThrow(_cursor, "IconData");
      final int _cursorIndexOfTitleEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "TitleEvent");
      final int _cursorIndexOfNoteEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "NoteEvent");
      final int _cursorIndexOfContactUid = CursorUtil.getColumnIndexOrThrow(_cursor, "ContactData");
      final int _cursorIndexOfIsPrivateEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "PrivateEvent");
      final List<EntityTypeEvent> _result = new ArrayList<EntityTypeEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EntityTypeEvent _item;
        _item = new EntityTypeEvent();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final Date _tmpDateEvent;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateEvent)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateEvent);
        }
        _tmpDateEvent = Converters.fromTimestamp(_tmp_1);
        _item.setDateEvent(_tmpDateEvent);
        final int _tmpDayEvent;
        _tmpDayEvent = _cursor.getInt(_cursorIndexOfDayEvent);
        _item.setDayEvent(_tmpDayEvent);
        final int _tmpMonthEvent;
        _tmpMonthEvent = _cursor.getInt(_cursorIndexOfMonthEvent);
        _item.setMonthEvent(_tmpMonthEvent);
        final int _tmpYearEvent;
        _tmpYearEvent = _cursor.getInt(_cursorIndexOfYearEvent);
        _item.setYearEvent(_tmpYearEvent);
        final String _tmpTimeEvent;
        if (_cursor.isNull(_cursorIndexOfTimeEvent)) {
          _tmpTimeEvent = null;
        } else {
          _tmpTimeEvent = _cursor.getString(_cursorIndexOfTimeEvent);
        }
        _item.setTimeEvent(_tmpTimeEvent);
        final String _tmpDateAlarm;
        if (_cursor.isNull(_cursorIndexOfDateAlarm)) {
          _tmpDateAlarm = null;
        } else {
          _tmpDateAlarm = _cursor.getString(_cursorIndexOfDateAlarm);
        }
        _item.setDateAlarm(_tmpDateAlarm);
        final String _tmpTimeAlarm;
        if (_cursor.isNull(_cursorIndexOfTimeAlarm)) {
          _tmpTimeAlarm = null;
        } else {
          _tmpTimeAlarm = _cursor.getString(_cursorIndexOfTimeAlarm);
        }
        _item.setTimeAlarm(_tmpTimeAlarm);
        final int _tmpRadioBtnPos;
        _tmpRadioBtnPos = _cursor.getInt(_cursorIndexOfRadioBtnPos);
        _item.setRadioBtnPos(_tmpRadioBtnPos);
        final String _tmpTodoList;
        if (_cursor.isNull(_cursorIndexOfTodoList)) {
          _tmpTodoList = null;
        } else {
          _tmpTodoList = _cursor.getString(_cursorIndexOfTodoList);
        }
        _item.setTodoList(_tmpTodoList);
        final String _tmpIconData;
        if (_cursor.isNull(_cursorIndexOfIconData)) {
          _tmpIconData = null;
        } else {
          _tmpIconData = _cursor.getString(_cursorIndexOfIconData);
        }
        _item.setIconData(_tmpIconData);
        final String _tmpTitleEvent;
        if (_cursor.isNull(_cursorIndexOfTitleEvent)) {
          _tmpTitleEvent = null;
        } else {
          _tmpTitleEvent = _cursor.getString(_cursorIndexOfTitleEvent);
        }
        _item.setTitleEvent(_tmpTitleEvent);
        final String _tmpNoteEvent;
        if (_cursor.isNull(_cursorIndexOfNoteEvent)) {
          _tmpNoteEvent = null;
        } else {
          _tmpNoteEvent = _cursor.getString(_cursorIndexOfNoteEvent);
        }
        _item.setNoteEvent(_tmpNoteEvent);
        final String _tmpContactUid;
        if (_cursor.isNull(_cursorIndexOfContactUid)) {
          _tmpContactUid = null;
        } else {
          _tmpContactUid = _cursor.getString(_cursorIndexOfContactUid);
        }
        _item.setContactUid(_tmpContactUid);
        final boolean _tmpIsPrivateEvent;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPrivateEvent);
        _tmpIsPrivateEvent = _tmp_2 != 0;
        _item.setPrivateEvent(_tmpIsPrivateEvent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EntityTypeEvent findByID(final int uid) {
    // LIKE on the integer key compares text forms, so uid 5 finds only the row whose uid is 5; an
    // integer argument never carries `%` or `_` wildcards.
    final String _sql = "SELECT * FROM TypeEvent where uid LIKE  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int is bound as a number; SQLite turns it to text for the LIKE comparison.
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDateEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "DateEvent");
      final int _cursorIndexOfDayEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "DayEvent");
      final int _cursorIndexOfMonthEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "MonthEvent");
      final int _cursorIndexOfYearEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "YearEvent");
      final int _cursorIndexOfTimeEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeEvent");
      final int _cursorIndexOfDateAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "DateAlarm");
      final int _cursorIndexOfTimeAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeAlarm");
      final int _cursorIndexOfRadioBtnPos = CursorUtil.getColumnIndexOrThrow(_cursor, "RadioBtnPos");
      final int _cursorIndexOfTodoList = CursorUtil.getColumnIndexOrThrow(_cursor, "TodoList");
      final int _cursorIndexOfIconData = CursorUtil.getColumnIndexOrThrow(_cursor, "IconData");
      final int _cursorIndexOfTitleEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "TitleEvent");
      final int _cursorIndexOfNoteEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "NoteEvent");
      final int _cursorIndexOfContactUid = CursorUtil.getColumnIndexOrThrow(_cursor, "ContactData");
      final int _cursorIndexOfIsPrivateEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "PrivateEvent");
      final EntityTypeEvent _result;
      // Only the first row is read; if several rows matched, the rest would be ignored, though one
      // key gives at most one row.
      if(_cursor.moveToFirst()) {
        _result = new EntityTypeEvent();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final Date _tmpDateEvent;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateEvent)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateEvent);
        }
        _tmpDateEvent = Converters.fromTimestamp(_tmp);
        _result.setDateEvent(_tmpDateEvent);
        final int _tmpDayEvent;
        _tmpDayEvent = _cursor.getInt(_cursorIndexOfDayEvent);
        _result.setDayEvent(_tmpDayEvent);
        final int _tmpMonthEvent;
        _tmpMonthEvent = _cursor.getInt(_cursorIndexOfMonthEvent);
        _result.setMonthEvent(_tmpMonthEvent);
        final int _tmpYearEvent;
        _tmpYearEvent = _cursor.getInt(_cursorIndexOfYearEvent);
        _result.setYearEvent(_tmpYearEvent);
        final String _tmpTimeEvent;
        if (_cursor.isNull(_cursorIndexOfTimeEvent)) {
          _tmpTimeEvent = null;
        } else {
          _tmpTimeEvent = _cursor.getString(_cursorIndexOfTimeEvent);
        }
        _result.setTimeEvent(_tmpTimeEvent);
        final String _tmpDateAlarm;
        if (_cursor.isNull(_cursorIndexOfDateAlarm)) {
          _tmpDateAlarm = null;
        } else {
          _tmpDateAlarm = _cursor.getString(_cursorIndexOfDateAlarm);
        }
        _result.setDateAlarm(_tmpDateAlarm);
        final String _tmpTimeAlarm;
        if (_cursor.isNull(_cursorIndexOfTimeAlarm)) {
          _tmpTimeAlarm = null;
        } else {
          _tmpTimeAlarm = _cursor.getString(_cursorIndexOfTimeAlarm);
        }
        _result.setTimeAlarm(_tmpTimeAlarm);
        final int _tmpRadioBtnPos;
        _tmpRadioBtnPos = _cursor.getInt(_cursorIndexOfRadioBtnPos);
        _result.setRadioBtnPos(_tmpRadioBtnPos);
        final String _tmpTodoList;
        if (_cursor.isNull(_cursorIndexOfTodoList)) {
          _tmpTodoList = null;
        } else {
          _tmpTodoList = _cursor.getString(_cursorIndexOfTodoList);
        }
        _result.setTodoList(_tmpTodoList);
        final String _tmpIconData;
        if (_cursor.isNull(_cursorIndexOfIconData)) {
          _tmpIconData = null;
        } else {
          _tmpIconData = _cursor.getString(_cursorIndexOfIconData);
        }
        _result.setIconData(_tmpIconData);
        final String _tmpTitleEvent;
        if (_cursor.isNull(_cursorIndexOfTitleEvent)) {
          _tmpTitleEvent = null;
        } else {
          _tmpTitleEvent = _cursor.getString(_cursorIndexOfTitleEvent);
        }
        _result.setTitleEvent(_tmpTitleEvent);
        final String _tmpNoteEvent;
        if (_cursor.isNull(_cursorIndexOfNoteEvent)) {
          _tmpNoteEvent = null;
        } else {
          _tmpNoteEvent = _cursor.getString(_cursorIndexOfNoteEvent);
        }
        _result.setNoteEvent(_tmpNoteEvent);
        final String _tmpContactUid;
        if (_cursor.isNull(_cursorIndexOfContactUid)) {
          _tmpContactUid = null;
        } else {
          _tmpContactUid = _cursor.getString(_cursorIndexOfContactUid);
        }
        _result.setContactUid(_tmpContactUid);
        final boolean _tmpIsPrivateEvent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivateEvent);
        _tmpIsPrivateEvent = _tmp_1 != 0;
        _result.setPrivateEvent(_tmpIsPrivateEvent);
      } else {
        // With no matching row the result is null, so callers must check for null before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EntityTypeEvent> getWholeDay(final int day, final int month, final int year) {
    // All three LIKE tests must pass; for day 3 and month 7, a row with day 3 but month 8 is left
    // out, and day 3 does not match a stored 13 because the text comparison covers the whole
    // value.
    final String _sql = "SELECT * FROM TypeEvent where dayEvent LIKE  ? AND monthEvent LIKE  ? AND yearEvent LIKE  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Arguments bind in SQL order: 1 is day, 2 is month, 3 is year; swapping them would search the
    // wrong fields without any error.
    _statement.bindLong(_argIndex, day);
    _argIndex = 2;
    _statement.bindLong(_argIndex, month);
    _argIndex = 3;
    _statement.bindLong(_argIndex, year);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDateEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "DateEvent");
      final int _cursorIndexOfDayEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "DayEvent");
      final int _cursorIndexOfMonthEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "MonthEvent");
      final int _cursorIndexOfYearEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "YearEvent");
      final int _cursorIndexOfTimeEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeEvent");
      final int _cursorIndexOfDateAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "DateAlarm");
      final int _cursorIndexOfTimeAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeAlarm");
      final int _cursorIndexOfRadioBtnPos = CursorUtil.getColumnIndexOrThrow(_cursor, "RadioBtnPos");
      final int _cursorIndexOfTodoList = CursorUtil.getColumnIndexOrThrow(_cursor, "TodoList");
      final int _cursorIndexOfIconData = CursorUtil.getColumnIndexOrThrow(_cursor, "IconData");
      final int _cursorIndexOfTitleEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "TitleEvent");
      final int _cursorIndexOfNoteEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "NoteEvent");
      final int _cursorIndexOfContactUid = CursorUtil.getColumnIndexOrThrow(_cursor, "ContactData");
      final int _cursorIndexOfIsPrivateEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "PrivateEvent");
      // Mapping below is the same as in the other list queries; a day with no events yields an
      // empty list.
      final List<EntityTypeEvent> _result = new ArrayList<EntityTypeEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EntityTypeEvent _item;
        _item = new EntityTypeEvent();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final Date _tmpDateEvent;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateEvent)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateEvent);
        }
        _tmpDateEvent = Converters.fromTimestamp(_tmp);
        _item.setDateEvent(_tmpDateEvent);
        final int _tmpDayEvent;
        _tmpDayEvent = _cursor.getInt(_cursorIndexOfDayEvent);
        _item.setDayEvent(_tmpDayEvent);
        final int _tmpMonthEvent;
        _tmpMonthEvent = _cursor.getInt(_cursorIndexOfMonthEvent);
        _item.setMonthEvent(_tmpMonthEvent);
        final int _tmpYearEvent;
        _tmpYearEvent = _cursor.getInt(_cursorIndexOfYearEvent);
        _item.setYearEvent(_tmpYearEvent);
        final String _tmpTimeEvent;
        if (_cursor.isNull(_cursorIndexOfTimeEvent)) {
          _tmpTimeEvent = null;
        } else {
          _tmpTimeEvent = _cursor.getString(_cursorIndexOfTimeEvent);
        }
        _item.setTimeEvent(_tmpTimeEvent);
        final String _tmpDateAlarm;
        if (_cursor.isNull(_cursorIndexOfDateAlarm)) {
          _tmpDateAlarm = null;
        } else {
          _tmpDateAlarm = _cursor.getString(_cursorIndexOfDateAlarm);
        }
        _item.setDateAlarm(_tmpDateAlarm);
        final String _tmpTimeAlarm;
        if (_cursor.isNull(_cursorIndexOfTimeAlarm)) {
          _tmpTimeAlarm = null;
        } else {
          _tmpTimeAlarm = _cursor.getString(_cursorIndexOfTimeAlarm);
        }
        _item.setTimeAlarm(_tmpTimeAlarm);
        final int _tmpRadioBtnPos;
        _tmpRadioBtnPos = _cursor.getInt(_cursorIndexOfRadioBtnPos);
        _item.setRadioBtnPos(_tmpRadioBtnPos);
        final String _tmpTodoList;
        if (_cursor.isNull(_cursorIndexOfTodoList)) {
          _tmpTodoList = null;
        } else {
          _tmpTodoList = _cursor.getString(_cursorIndexOfTodoList);
        }
        _item.setTodoList(_tmpTodoList);
        final String _tmpIconData;
        if (_cursor.isNull(_cursorIndexOfIconData)) {
          _tmpIconData = null;
        } else {
          _tmpIconData = _cursor.getString(_cursorIndexOfIconData);
        }
        _item.setIconData(_tmpIconData);
        final String _tmpTitleEvent;
        if (_cursor.isNull(_cursorIndexOfTitleEvent)) {
          _tmpTitleEvent = null;
        } else {
          _tmpTitleEvent = _cursor.getString(_cursorIndexOfTitleEvent);
        }
        _item.setTitleEvent(_tmpTitleEvent);
        final String _tmpNoteEvent;
        if (_cursor.isNull(_cursorIndexOfNoteEvent)) {
          _tmpNoteEvent = null;
        } else {
          _tmpNoteEvent = _cursor.getString(_cursorIndexOfNoteEvent);
        }
        _item.setNoteEvent(_tmpNoteEvent);
        final String _tmpContactUid;
        if (_cursor.isNull(_cursorIndexOfContactUid)) {
          _tmpContactUid = null;
        } else {
          _tmpContactUid = _cursor.getString(_cursorIndexOfContactUid);
        }
        _item.setContactUid(_tmpContactUid);
        final boolean _tmpIsPrivateEvent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivateEvent);
        _tmpIsPrivateEvent = _tmp_1 != 0;
        _item.setPrivateEvent(_tmpIsPrivateEvent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EntityTypeEvent> getWholeAlarmDay(final String alarmDate) {
    // With a string argument LIKE acts as a pattern: `%` matches any run of characters and `_`
    // exactly one, and ASCII letters match regardless of case, so `a%` finds values starting with
    // a or A.
    final String _sql = "SELECT * FROM TypeEvent where dateAlarm LIKE  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null string is bound as SQL NULL rather than passed to `bindString`, which does not accept
    // null.
    if (alarmDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alarmDate);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDateEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "DateEvent");
      final int _cursorIndexOfDayEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "DayEvent");
      final int _cursorIndexOfMonthEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "MonthEvent");
      final int _cursorIndexOfYearEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "YearEvent");
      final int _cursorIndexOfTimeEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeEvent");
      final int _cursorIndexOfDateAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "DateAlarm");
      final int _cursorIndexOfTimeAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeAlarm");
      final int _cursorIndexOfRadioBtnPos = CursorUtil.getColumnIndexOrThrow(_cursor, "RadioBtnPos");
      final int _cursorIndexOfTodoList = CursorUtil.getColumnIndexOrThrow(_cursor, "TodoList");
      final int _cursorIndexOfIconData = CursorUtil.getColumnIndexOrThrow(_cursor, "IconData");
      final int _cursorIndexOfTitleEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "TitleEvent");
      final int _cursorIndexOfNoteEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "NoteEvent");
      final int _cursorIndexOfContactUid = CursorUtil.getColumnIndexOrThrow(_cursor, "ContactData");
      final int _cursorIndexOfIsPrivateEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "PrivateEvent");
      final List<EntityTypeEvent> _result = new ArrayList<EntityTypeEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EntityTypeEvent _item;
        _item = new EntityTypeEvent();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final Date _tmpDateEvent;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateEvent)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateEvent);
        }
        _tmpDateEvent = Converters.fromTimestamp(_tmp);
        _item.setDateEvent(_tmpDateEvent);
        final int _tmpDayEvent;
        _tmpDayEvent = _cursor.getInt(_cursorIndexOfDayEvent);
        _item.setDayEvent(_tmpDayEvent);
        final int _tmpMonthEvent;
        _tmpMonthEvent = _cursor.getInt(_cursorIndexOfMonthEvent);
        _item.setMonthEvent(_tmpMonthEvent);
        final int _tmpYearEvent;
        _tmpYearEvent = _cursor.getInt(_cursorIndexOfYearEvent);
        _item.setYearEvent(_tmpYearEvent);
        final String _tmpTimeEvent;
        if (_cursor.isNull(_cursorIndexOfTimeEvent)) {
          _tmpTimeEvent = null;
        } else {
          _tmpTimeEvent = _cursor.getString(_cursorIndexOfTimeEvent);
        }
        _item.setTimeEvent(_tmpTimeEvent);
        final String _tmpDateAlarm;
        if (_cursor.isNull(_cursorIndexOfDateAlarm)) {
          _tmpDateAlarm = null;
        } else {
          _tmpDateAlarm = _cursor.getString(_cursorIndexOfDateAlarm);
        }
        _item.setDateAlarm(_tmpDateAlarm);
        final String _tmpTimeAlarm;
        if (_cursor.isNull(_cursorIndexOfTimeAlarm)) {
          _tmpTimeAlarm = null;
        } else {
          _tmpTimeAlarm = _cursor.getString(_cursorIndexOfTimeAlarm);
        }
        _item.setTimeAlarm(_tmpTimeAlarm);
        final int _tmpRadioBtnPos;
        _tmpRadioBtnPos = _cursor.getInt(_cursorIndexOfRadioBtnPos);
        _item.setRadioBtnPos(_tmpRadioBtnPos);
        final String _tmpTodoList;
        if (_cursor.isNull(_cursorIndexOfTodoList)) {
          _tmpTodoList = null;
        } else {
          _tmpTodoList = _cursor.getString(_cursorIndexOfTodoList);
        }
        _item.setTodoList(_tmpTodoList);
        final String _tmpIconData;
        if (_cursor.isNull(_cursorIndexOfIconData)) {
          _tmpIconData = null;
        } else {
          _tmpIconData = _cursor.getString(_cursorIndexOfIconData);
        }
        _item.setIconData(_tmpIconData);
        final String _tmpTitleEvent;
        if (_cursor.isNull(_cursorIndexOfTitleEvent)) {
          _tmpTitleEvent = null;
        } else {
          _tmpTitleEvent = _cursor.getString(_cursorIndexOfTitleEvent);
        }
        _item.setTitleEvent(_tmpTitleEvent);
        final String _tmpNoteEvent;
        if (_cursor.isNull(_cursorIndexOfNoteEvent)) {
          _tmpNoteEvent = null;
        } else {
          _tmpNoteEvent = _cursor.getString(_cursorIndexOfNoteEvent);
        }
        _item.setNoteEvent(_tmpNoteEvent);
        final String _tmpContactUid;
        if (_cursor.isNull(_cursorIndexOfContactUid)) {
          _tmpContactUid = null;
        } else {
          _tmpContactUid = _cursor.getString(_cursorIndexOfContactUid);
        }
        _item.setContactUid(_tmpContactUid);
        final boolean _tmpIsPrivateEvent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivateEvent);
        _tmpIsPrivateEvent = _tmp_1 != 0;
        _item.setPrivateEvent(_tmpIsPrivateEvent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EntityTypeEvent> getWholeYear(final int year) {
    // LIKE on the integer year compares text forms, so a year matches only the identical number
    // and never a longer one that contains it.
    final String _sql = "SELECT * FROM TypeEvent where yearEvent LIKE  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, year);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDateEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "DateEvent");
      final int _cursorIndexOfDayEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "DayEvent");
      final int _cursorIndexOfMonthEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "MonthEvent");
      final int _cursorIndexOfYearEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "YearEvent");
      final int _cursorIndexOfTimeEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeEvent");
      final int _cursorIndexOfDateAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "DateAlarm");
      final int _cursorIndexOfTimeAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeAlarm");
      final int _cursorIndexOfRadioBtnPos = CursorUtil.getColumnIndexOrThrow(_cursor, "RadioBtnPos");
      final int _cursorIndexOfTodoList = CursorUtil.getColumnIndexOrThrow(_cursor, "TodoList");
      final int _cursorIndexOfIconData = CursorUtil.getColumnIndexOrThrow(_cursor, "IconData");
      final int _cursorIndexOfTitleEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "TitleEvent");
      final int _cursorIndexOfNoteEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "NoteEvent");
      final int _cursorIndexOfContactUid = CursorUtil.getColumnIndexOrThrow(_cursor, "ContactData");
      final int _cursorIndexOfIsPrivateEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "PrivateEvent");
      final List<EntityTypeEvent> _result = new ArrayList<EntityTypeEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EntityTypeEvent _item;
        _item = new EntityTypeEvent();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final Date _tmpDateEvent;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateEvent)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateEvent);
        }
        _tmpDateEvent = Converters.fromTimestamp(_tmp);
        _item.setDateEvent(_tmpDateEvent);
        final int _tmpDayEvent;
        _tmpDayEvent = _cursor.getInt(_cursorIndexOfDayEvent);
        _item.setDayEvent(_tmpDayEvent);
        final int _tmpMonthEvent;
        _tmpMonthEvent = _cursor.getInt(_cursorIndexOfMonthEvent);
        _item.setMonthEvent(_tmpMonthEvent);
        final int _tmpYearEvent;
        _tmpYearEvent = _cursor.getInt(_cursorIndexOfYearEvent);
        _item.setYearEvent(_tmpYearEvent);
        final String _tmpTimeEvent;
        if (_cursor.isNull(_cursorIndexOfTimeEvent)) {
          _tmpTimeEvent = null;
        } else {
          _tmpTimeEvent = _cursor.getString(_cursorIndexOfTimeEvent);
        }
        _item.setTimeEvent(_tmpTimeEvent);
        final String _tmpDateAlarm;
        if (_cursor.isNull(_cursorIndexOfDateAlarm)) {
          _tmpDateAlarm = null;
        } else {
          _tmpDateAlarm = _cursor.getString(_cursorIndexOfDateAlarm);
        }
        _item.setDateAlarm(_tmpDateAlarm);
        final String _tmpTimeAlarm;
        if (_cursor.isNull(_cursorIndexOfTimeAlarm)) {
          _tmpTimeAlarm = null;
        } else {
          _tmpTimeAlarm = _cursor.getString(_cursorIndexOfTimeAlarm);
        }
        _item.setTimeAlarm(_tmpTimeAlarm);
        final int _tmpRadioBtnPos;
        _tmpRadioBtnPos = _cursor.getInt(_cursorIndexOfRadioBtnPos);
        _item.setRadioBtnPos(_tmpRadioBtnPos);
        final String _tmpTodoList;
        if (_cursor.isNull(_cursorIndexOfTodoList)) {
          _tmpTodoList = null;
        } else {
          _tmpTodoList = _cursor.getString(_cursorIndexOfTodoList);
        }
        _item.setTodoList(_tmpTodoList);
        final String _tmpIconData;
        if (_cursor.isNull(_cursorIndexOfIconData)) {
          _tmpIconData = null;
        } else {
          _tmpIconData = _cursor.getString(_cursorIndexOfIconData);
        }
        _item.setIconData(_tmpIconData);
        final String _tmpTitleEvent;
        if (_cursor.isNull(_cursorIndexOfTitleEvent)) {
          _tmpTitleEvent = null;
        } else {
          _tmpTitleEvent = _cursor.getString(_cursorIndexOfTitleEvent);
        }
        _item.setTitleEvent(_tmpTitleEvent);
        final String _tmpNoteEvent;
        if (_cursor.isNull(_cursorIndexOfNoteEvent)) {
          _tmpNoteEvent = null;
        } else {
          _tmpNoteEvent = _cursor.getString(_cursorIndexOfNoteEvent);
        }
        _item.setNoteEvent(_tmpNoteEvent);
        final String _tmpContactUid;
        if (_cursor.isNull(_cursorIndexOfContactUid)) {
          _tmpContactUid = null;
        } else {
          _tmpContactUid = _cursor.getString(_cursorIndexOfContactUid);
        }
        _item.setContactUid(_tmpContactUid);
        final boolean _tmpIsPrivateEvent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivateEvent);
        _tmpIsPrivateEvent = _tmp_1 != 0;
        _item.setPrivateEvent(_tmpIsPrivateEvent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that this DAO declares no type converters supplied from outside; the `Converters`
  // methods it uses are called statically instead of being passed in.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
