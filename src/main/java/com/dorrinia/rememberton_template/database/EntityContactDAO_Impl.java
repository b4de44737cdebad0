/*
 * Carries out the contact DAO against the AppContact table through one RoomDatabase. The
 * constructor builds an adapter each for insert, delete and update, plus one reusable statement
 * for deleting by uid. Each write method wraps its adapter or statement in a transaction that ends
 * in a finally block, so a thrown error leaves it unmarked and rolled back. Each read acquires a
 * pooled query, maps cursor columns found by name onto new EntityContact objects, then closes the
 * cursor and releases the query whatever happens.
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
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EntityContactDAO_Impl implements EntityContactDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EntityContact> __insertionAdapterOfEntityContact;

  private final EntityDeletionOrUpdateAdapter<EntityContact> __deletionAdapterOfEntityContact;

  private final EntityDeletionOrUpdateAdapter<EntityContact> __updateAdapterOfEntityContact;

  private final SharedSQLiteStatement __preparedStmtOfDeleteContacts;

  public EntityContactDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif(?, 0) turns a uid of 0 into NULL, which lets SQLite assign the next rowid when uid is
    // an integer primary key; OR ABORT makes a clash with an existing uid fail the insert with an
    // exception.
    this.__insertionAdapterOfEntityContact = new EntityInsertionAdapter<EntityContact>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `AppContact` (`uid`,`contactName`,`contactPhotoPath`,`contactPhone1`,`contactPhone2`,`contactAddress`,`contactEmail`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityContact value) {
        // Parameters 1 to 7 follow the column order in the query above; the uid is always bound as
        // a number, and each null string is bound as SQL NULL.
        stmt.bindLong(1, value.getUid());
        if (value.getContactName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContactName());
        }
        if (value.getContactPhotoPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContactPhotoPath());
        }
        if (value.getContactPhone1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContactPhone1());
        }
        if (value.getContactPhone2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContactPhone2());
        }
        if (value.getContactAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContactAddress());
        }
        if (value.getContactEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContactEmail());
        }
      }
    };
    // Deletes purely by uid: no other field of the passed contact is read, and a uid with no row
    // deletes nothing.
    this.__deletionAdapterOfEntityContact = new EntityDeletionOrUpdateAdapter<EntityContact>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AppContact` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityContact value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    // The WHERE clause finds the row by the contact's uid, bound again as parameter 8 after the
    // seven SET values, so uid is rewritten with its own value and a contact with no matching row
    // changes nothing.
    this.__updateAdapterOfEntityContact = new EntityDeletionOrUpdateAdapter<EntityContact>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `AppContact` SET `uid` = ?,`contactName` = ?,`contactPhotoPath` = ?,`contactPhone1` = ?,`contactPhone2` = ?,`contactAddress` = ?,`contactEmail` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityContact value) {
        stmt.bindLong(1, value.getUid());
        if (value.getContactName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContactName());
        }
        if (value.getContactPhotoPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContactPhotoPath());
        }
        if (value.getContactPhone1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContactPhone1());
        }
        if (value.getContactPhone2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContactPhone2());
        }
        if (value.getContactAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContactAddress());
        }
        if (value.getContactEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContactEmail());
        }
        stmt.bindLong(8, value.getUid());
      }
    };
    // One compiled statement is shared across deleteContacts calls, handed out by acquire and
    // returned by release. LIKE against a bound integer compares text forms, and digits hold no
    // wildcards, so only a uid with the same text matches.
    this.__preparedStmtOfDeleteContacts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AppContact WHERE uid LIKE ?";
        return _query;
      }
    };
  }

  // setTransactionSuccessful is reached only if the insert returns, and endTransaction in finally
  // then commits or rolls back to match.
  @Override
  public void insertContact(final EntityContact appContact) {
    // Room's check, which throws when this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityContact.insert(appContact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All contacts go in one transaction, so a failure on any one, such as a duplicate uid under OR
  // ABORT, rolls back the whole batch; an empty array inserts nothing.
  @Override
  public void insertAll(final EntityContact... appContacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityContact.insert(appContacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteContact(final EntityContact appContact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds and runs the DELETE once for this contact; its returned count of removed rows
      // is dropped.
      __deletionAdapterOfEntityContact.handle(appContact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateContact(final EntityContact appContact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEntityContact.handle(appContact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The statement is bound before the transaction starts and released in finally after
  // endTransaction, so it returns to the shared slot even when the delete throws.
  @Override
  public void deleteContacts(final int uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteContacts.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, uid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteContacts.release(_stmt);
    }
  }

  // Reads every row with no ordering clause, so the list order is whatever SQLite returns; an
  // empty table gives an empty list, not null.
  @Override
  public List<EntityContact> getAll() {
    final String _sql = "SELECT * FROM AppContact";
    // The query comes from Room's shared pool and must be released, which the finally block does
    // along with closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, and a missing column throws
      // here.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contactName");
      final int _cursorIndexOfContactPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPhotoPath");
      final int _cursorIndexOfContactPhone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPhone1");
      final int _cursorIndexOfContactPhone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPhone2");
      final int _cursorIndexOfContactAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "contactAddress");
      final int _cursorIndexOfContactEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "contactEmail");
      // Sized from the row count so the list need not grow while it fills.
      final List<EntityContact> _result = new ArrayList<EntityContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntityContact _item;
        _item = new EntityContact();
        _item.setUid(_cursor.getInt(_cursorIndexOfUid));
        final String _tmpContactName;
        if (_cursor.isNull(_cursorIndexOfContactName)) {
          _tmpContactName = null;
        } else {
          _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        }
        _item.setContactName(_tmpContactName);
        final String _tmpContactPhotoPath;
        if (_cursor.isNull(_cursorIndexOfContactPhotoPath)) {
          _tmpContactPhotoPath = null;
        } else {
          _tmpContactPhotoPath = _cursor.getString(_cursorIndexOfContactPhotoPath);
        }
        _item.setContactPhotoPath(_tmpContactPhotoPath);
        final String _tmpContactPhone1;
        if (_cursor.isNull(_cursorIndexOfContactPhone1)) {
          _tmpContactPhone1 = null;
        } else {
          _tmpContactPhone1 = _cursor.getString(_cursorIndexOfContactPhone1);
        }
        _item.setContactPhone1(_tmpContactPhone1);
        final String _tmpContactPhone2;
        if (_cursor.isNull(_cursorIndexOfContactPhone2)) {
          _tmpContactPhone2 = null;
        } else {
          _tmpContactPhone2 = _cursor.getString(_cursorIndexOfContactPhone2);
        }
        _item.setContactPhone2(_tmpContactPhone2);
        final String _tmpContactAddress;
        if (_cursor.isNull(_cursorIndexOfContactAddress)) {
          _tmpContactAddress = null;
        } else {
          _tmpContactAddress = _cursor.getString(_cursorIndexOfContactAddress);
        }
        _item.setContactAddress(_tmpContactAddress);
        final String _tmpContactEmail;
        if (_cursor.isNull(_cursorIndexOfContactEmail)) {
          _tmpContactEmail = null;
        } else {
          _tmpContactEmail = _cursor.getString(_cursorIndexOfContactEmail);
        }
        _item.setContactEmail(_tmpContactEmail);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same LIKE match as deleteContacts and reads only the first row; when no uid matches,
  // moveToFirst is false and null is returned instead of throwing.
  @Override
  public EntityContact findByID(final int contactId) {
    final String _sql = "SELECT * FROM AppContact where uid LIKE  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contactId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contactName");
      final int _cursorIndexOfContactPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPhotoPath");
      final int _cursorIndexOfContactPhone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPhone1");
      final int _cursorIndexOfContactPhone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPhone2");
      final int _cursorIndexOfContactAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "contactAddress");
      final int _cursorIndexOfContactEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "contactEmail");
      final EntityContact _result;
      if(_cursor.moveToFirst()) {
        _result = new EntityContact();
        _result.setUid(_cursor.getInt(_cursorIndexOfUid));
        final String _tmpContactName;
        if (_cursor.isNull(_cursorIndexOfContactName)) {
          _tmpContactName = null;
        } else {
          _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        }
        _result.setContactName(_tmpContactName);
        final String _tmpContactPhotoPath;
        if (_cursor.isNull(_cursorIndexOfContactPhotoPath)) {
          _tmpContactPhotoPath = null;
        } else {
          _tmpContactPhotoPath = _cursor.getString(_cursorIndexOfContactPhotoPath);
        }
        _result.setContactPhotoPath(_tmpContactPhotoPath);
        final String _tmpContactPhone1;
        if (_cursor.isNull(_cursorIndexOfContactPhone1)) {
          _tmpContactPhone1 = null;
        } else {
          _tmpContactPhone1 = _cursor.getString(_cursorIndexOfContactPhone1);
        }
        _result.setContactPhone1(_tmpContactPhone1);
        final String _tmpContactPhone2;
        if (_cursor.isNull(_cursorIndexOfContactPhone2)) {
          _tmpContactPhone2 = null;
        } else {
          _tmpContactPhone2 = _cursor.getString(_cursorIndexOfContactPhone2);
        }
        _result.setContactPhone2(_tmpContactPhone2);
        final String _tmpContactAddress;
        if (_cursor.isNull(_cursorIndexOfContactAddress)) {
          _tmpContactAddress = null;
        } else {
          _tmpContactAddress = _cursor.getString(_cursorIndexOfContactAddress);
        }
        _result.setContactAddress(_tmpContactAddress);
        final String _tmpContactEmail;
        if (_cursor.isNull(_cursorIndexOfContactEmail)) {
          _tmpContactEmail = null;
        } else {
          _tmpContactEmail = _cursor.getString(_cursorIndexOfContactEmail);
        }
        _result.setContactEmail(_tmpContactEmail);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countContacts() {
    // COUNT(*) yields one row even for an empty table, where it is 0; the else branch's 0 covers
    // only a cursor with no rows.
    final String _sql = "SELECT COUNT(*) from AppContact";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No query here needs a type converter, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
