/*
 * Builds the SQLite side of AppDatabase for Room. createOpenHelper wraps a RoomOpenHelper whose
 * delegate creates, drops and validates the TypeEvent and AppContact tables at schema version 2,
 * and RoomOpenHelper compares the identity hash stored in room_master_table with the one passed to
 * it. The helper comes from the configured factory, and onOpen hands the open database to the base
 * class and starts change tracking on it. Each DAO getter builds its DAO once, lazily, behind a
 * double-checked lock on this object, and clearAllTables empties both tables in one transaction.
 */
package com.dorrinia.rememberton_template.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Written by hand in the form Room's processor gives for AppDatabase (schema version 2). Room finds
 * it by name. The tables are the ones the DAO Impl classes bind and read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Set once by entityTypeEventDAO; volatile so a thread that reads it outside the lock sees a
  // fully built DAO.
  private volatile EntityTypeEventDAO _entityTypeEventDAO;

  // Set once by entityContactDAO, under the same rules as the field above.
  private volatile EntityContactDAO _entityContactDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 2 is the schema version RoomOpenHelper compares with the file's version to decide
    // between creating, migrating or opening as is.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // PrivateEvent has the same DEFAULT 0 as ApplicationClass.MIGRATION_1_2 gives it, so a new
        // and an upgraded database have the same schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TypeEvent` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `DateEvent` INTEGER, `DayEvent` INTEGER NOT NULL, `MonthEvent` INTEGER NOT NULL, `YearEvent` INTEGER NOT NULL, `TimeEvent` TEXT, `DateAlarm` TEXT, `TimeAlarm` TEXT, `RadioBtnPos` INTEGER NOT NULL, `TodoList` TEXT, `IconData` TEXT, `TitleEvent` TEXT, `NoteEvent` TEXT, `ContactData` TEXT, `PrivateEvent` INTEGER NOT NULL DEFAULT 0)");
        // Every AppContact column except uid may be null, and none has a default.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AppContact` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contactName` TEXT, `contactPhotoPath` TEXT, `contactPhone1` TEXT, `contactPhone2` TEXT, `contactAddress` TEXT, `contactEmail` TEXT)");
        // room_master_table keeps the identity hash in its row with id 42; the hash here and the
        // one given to the RoomOpenHelper constructor must stay equal, or the open check fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '73c9191c7ec15862854976db710b1be6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops the two entity tables; createAllTables rebuilds them and room_master_table
        // afterwards.
        db.execSQL("DROP TABLE IF EXISTS `TypeEvent`");
        db.execSQL("DROP TABLE IF EXISTS `AppContact`");
      }

      // Left empty: createAllTables has already built the schema for a new file.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The base class keeps this handle, and the tracker then starts watching the tables named
        // in createInvalidationTracker on the same database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Builds the expected TypeEvent schema column by column and compares it with what
        // TableInfo.read finds in the file; any difference in name, type, nullability, primary-key
        // position or default fails validation, and the open fails with the Expected and Found
        // text.
        final HashMap<String, TableInfo.Column> _columnsTypeEvent = new HashMap<String, TableInfo.Column>(15);
        // The 1 makes uid the first and only primary-key column; 0 in the other columns means not
        // part of the key.
        _columnsTypeEvent.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // DateEvent is the only INTEGER column of this table allowed to be null.
        _columnsTypeEvent.put("DateEvent", new TableInfo.Column("DateEvent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeEvent.put("DayEvent", new TableInfo.Column("DayEvent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeEvent.put("MonthEvent", new TableInfo.Column("MonthEvent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeEvent.put("YearEvent", new TableInfo.Column("YearEvent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeEvent.put("TimeEvent", new TableInfo.Column("TimeEvent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeEvent.put("DateAlarm", new TableInfo.Column("DateAlarm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeEvent.put("TimeAlarm", new TableInfo.Column("TimeAlarm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeEvent.put("RadioBtnPos", new TableInfo.Column("RadioBtnPos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeEvent.put("TodoList", new TableInfo.Column("TodoList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeEvent.put("IconData", new TableInfo.Column("IconData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeEvent.put("TitleEvent", new TableInfo.Column("TitleEvent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeEvent.put("NoteEvent", new TableInfo.Column("NoteEvent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeEvent.put("ContactData", new TableInfo.Column("ContactData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default "0" must stay in step with the DEFAULT 0 in createAllTables, or a freshly
        // created database fails its own check.
        _columnsTypeEvent.put("PrivateEvent", new TableInfo.Column("PrivateEvent", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected on this table, and the same holds for
        // AppContact.
        final TableInfo _infoTypeEvent = new TableInfo("TypeEvent", _columnsTypeEvent, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingTypeEvent = TableInfo.read(db, "TypeEvent");
        if (!_infoTypeEvent.equals(_existingTypeEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "TypeEvent(com.dorrinia.rememberton_template.database.EntityTypeEvent).\n"
                  + " Expected:\n" + _infoTypeEvent + "\n"
                  + " Found:\n" + _existingTypeEvent);
        }
        // Sized for the seven columns put below, as the TypeEvent map is sized for its fifteen.
        final HashMap<String, TableInfo.Column> _columnsAppContact = new HashMap<String, TableInfo.Column>(7);
        _columnsAppContact.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppContact.put("contactName", new TableInfo.Column("contactName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppContact.put("contactPhotoPath", new TableInfo.Column("contactPhotoPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppContact.put("contactPhone1", new TableInfo.Column("contactPhone1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppContact.put("contactPhone2", new TableInfo.Column("contactPhone2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppContact.put("contactAddress", new TableInfo.Column("contactAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppContact.put("contactEmail", new TableInfo.Column("contactEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoAppContact = new TableInfo("AppContact", _columnsAppContact, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingAppContact = TableInfo.read(db, "AppContact");
        if (!_infoAppContact.equals(_existingAppContact)) {
          return new RoomOpenHelper.ValidationResult(false, "AppContact(com.dorrinia.rememberton_template.database.EntityContact).\n"
                  + " Expected:\n" + _infoAppContact + "\n"
                  + " Found:\n" + _existingAppContact);
        }
        // Both tables matched, so the open goes on.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "73c9191c7ec15862854976db710b1be6");
    // The helper opens the file named in the configuration and runs the callback above on create,
    // upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These must be the real table names, since observers registered on them are told of writes to
    // them.
    return new InvalidationTracker(this, "TypeEvent", "AppContact");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries, as the deletes and
    // VACUUM below do disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure leaves neither table half cleared;
      // without setTransactionSuccessful, the endTransaction in finally rolls them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TypeEvent`");
      _db.execSQL("DELETE FROM `AppContact`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint writes the WAL content back into the main file, and VACUUM then shrinks
      // that file; VACUUM runs only when no transaction is open, since SQLite refuses it inside
      // one, so an outer transaction of the caller skips it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so Room can check
    // them against the converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EntityTypeEventDAO.class, EntityTypeEventDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(EntityContactDAO.class, EntityContactDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public EntityTypeEventDAO entityTypeEventDAO() {
    // Fast path without the lock once the DAO exists; the second null check inside the lock stops
    // two threads that both saw null from building two instances.
    if (_entityTypeEventDAO != null) {
      return _entityTypeEventDAO;
    } else {
      synchronized(this) {
        if(_entityTypeEventDAO == null) {
          _entityTypeEventDAO = new EntityTypeEventDAO_Impl(this);
        }
        return _entityTypeEventDAO;
      }
    }
  }

  @Override
  public EntityContactDAO entityContactDAO() {
    // Same double-checked creation as entityTypeEventDAO, guarded by the same lock on this
    // database.
    if (_entityContactDAO != null) {
      return _entityContactDAO;
    } else {
      synchronized(this) {
        if(_entityContactDAO == null) {
          _entityContactDAO = new EntityContactDAO_Impl(this);
        }
        return _entityContactDAO;
      }
    }
  }
}
