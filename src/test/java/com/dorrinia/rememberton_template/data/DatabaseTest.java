/*
 * Drives EventModel and ContactModel against the app's Room database and checks what their
 * listener callbacks hand back, plus one test that builds a version-1 database by hand and opens
 * it through ApplicationClass. setUp runs AsyncTask work inline on the calling thread, while
 * results reach the listeners through the main looper, so each call is followed by idle() before
 * its callback fields are read. The callback fields are shared state between steps: each assertion
 * reads the value left by the last callback of that kind. tearDown closes
 * ApplicationClass.appDatabase after every test.
 */
package com.dorrinia.rememberton_template.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.database.EntityContact;
import com.dorrinia.rememberton_template.database.EntityTypeEvent;
import com.dorrinia.rememberton_template.databaseModel.ContactModel;
import com.dorrinia.rememberton_template.databaseModel.EventModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Date;
import java.util.List;

/** The event and contact models over the Room database the Application opens, and its upgrade. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final EventModel eventModel = new EventModel();
    /**
     * Last lists handed to readAllDayEvents and readAllEventsDone; a failed read leaves them null,
     * as readFailureGivesNull checks.
     */
    private List<EntityTypeEvent> dayList, allList;
    private EntityTypeEvent one;
    /**
     * A Boolean, not a boolean, so save() can reset it to null and tell "no callback yet" from
     * false.
     */
    private Boolean saved;
    private List<EntityContact> contacts;
    private EntityContact contact;

    @Before
    public void setUp() {
        // Background work of AsyncTask runs at once on the calling thread; only the posted results
        // still wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        eventModel.setEventModelListeners(new EventModel.EventModelListeners() {
            public void readAllDayEvents(List<EntityTypeEvent> list) { dayList = list; }
            public void readOneDone(EntityTypeEvent e) { one = e; }
            public void saveDone(boolean saveState) { saved = saveState; }
            public void readAllEventsDone(List<EntityTypeEvent> list) { allList = list; }
        });
    }

    @After
    public void tearDown() {
        ApplicationClass.appDatabase.close();
    }

    /**
     * Runs every message queued on the main looper, which is where the model callbacks are
     * delivered.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void save(String title, int day, int month, int year) {
        EntityTypeEvent e = new EntityTypeEvent();
        e.setTitleEvent(title);
        // Date in milliseconds chosen so later dates sort later: (5, 2, 2024) gives 2024*1000+80+5
        // = 2024085 and (6, 2, 2025) gives 2025086, so A, B, C are in ascending order.
        e.setDateEvent(new Date(year * 1000L + month * 40 + day));
        e.setDayEvent(day);
        e.setMonthEvent(month);
        e.setYearEvent(year);
        e.setPrivateEvent(true);
        eventModel.setEntityTypeEvent(e);
        // Cleared first so that if saveDone never fires, assertTrue(null) fails instead of passing
        // on the previous save's value.
        saved = null;
        eventModel.saveEvent();
        idle();
        assertTrue(saved);
    }

    /**
     * Joins titles with single spaces, e.g. [A, B, C] gives "A B C", so list order and content can
     * be checked in one equality.
     */
    private static String titles(List<EntityTypeEvent> list) {
        StringBuilder sb = new StringBuilder();
        for (EntityTypeEvent e : list) {
            sb.append(e.getTitleEvent()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void savedEventIsFoundByEachReadAndGoneAfterDelete() {
        save("A", 5, 2, 2024);
        save("B", 5, 2, 2025);
        save("C", 6, 2, 2025);

        // Only B has day 5, month 2, year 2025; A shares day and month but not year, so the day
        // lookup must match all three.
        eventModel.setDateDay(5, 2, 2025);
        eventModel.findEvents();
        idle();
        assertEquals("B", titles(dayList));
        eventModel.findWholeYear(2024);
        idle();
        assertEquals("A", titles(allList));
        // Argument 0 lists by ascending date and 1 by descending, as the two results "A B C" and
        // "C B A" show.
        eventModel.readAllEvents(0);
        idle();
        assertEquals("A B C", titles(allList));
        eventModel.readAllEvents(1);
        idle();
        assertEquals("C B A", titles(allList));

        // After the descending read the list is C B A, so index 1 is B.
        eventModel.readEvent(allList.get(1).getUid());
        idle();
        assertEquals("B", one.getTitleEvent());
        assertTrue(one.isPrivateEvent());
        // An edit saves the read event under its uid; deleteEvent then removes that same event.
        one.setTitleEvent("B2");
        eventModel.setEntityTypeEvent(one);
        eventModel.updateEvent();
        idle();
        assertTrue(saved);
        eventModel.deleteEvent();
        idle();
        assertTrue(saved);
        eventModel.readAllEvents(0);
        idle();
        assertEquals("A C", titles(allList));

        // A second insert under a taken uid fails, which the screens show as an error.
        EntityTypeEvent taken = allList.get(0);
        eventModel.setEntityTypeEvent(taken);
        eventModel.saveEvent();
        idle();
        assertFalse(saved);
    }

    @Test
    public void readFailureGivesNull() {
        // With the event table gone, both reads fail inside the model, which reports them as null
        // lists.
        ApplicationClass.appDatabase.getOpenHelper().getWritableDatabase().execSQL("DROP TABLE TypeEvent");
        eventModel.findWholeYear(2024);
        eventModel.setDateDay(1, 0, 2024);
        eventModel.findEvents();
        idle();
        assertNull(allList);
        assertNull(dayList);
    }

    @Test
    public void savedContactComesBackAndIsRemoved() {
        ContactModel contactModel = new ContactModel();
        contactModel.setContactModelListeners(new ContactModel.ContactModelListeners() {
            public void readAllDone(List<EntityContact> list) { contacts = list; }
            public void readDone(EntityContact c) { contact = c; }
        });
        EntityContact ana = new EntityContact();
        ana.setContactName("Ana");
        ana.setContactPhone1("555");
        contactModel.setEntityContact(ana);
        contactModel.saveContact();
        // No idle between save and read: the read only sees the new row because the inline
        // executor has already finished the save's work.
        contactModel.readAll();
        idle();
        assertEquals(1, contacts.size());

        contactModel.readOneContact(contacts.get(0).getUid());
        idle();
        assertEquals("Ana", contact.getContactName());
        assertEquals("555", contact.getContactPhone1());
        // Deletes the contact the model last read, here Ana.
        contactModel.deleteContact();
        contactModel.readAll();
        idle();
        assertTrue(contacts.isEmpty());
    }

    @Test
    public void versionOneDatabaseIsUpgradedWithItsRows() {
        // The app's open database is closed so its file can be deleted and rebuilt in the old
        // layout below.
        ApplicationClass.appDatabase.close();
        Context context = RuntimeEnvironment.getApplication();
        context.deleteDatabase(ApplicationClass.database_name);
        SQLiteDatabase db = context.openOrCreateDatabase(ApplicationClass.database_name, 0, null);
        // Version-1 TypeEvent layout: it has no column for the private flag, so opening it must
        // add one.
        db.execSQL("CREATE TABLE `TypeEvent` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `DateEvent` INTEGER, `DayEvent` INTEGER NOT NULL, `MonthEvent` INTEGER NOT NULL, `YearEvent` INTEGER NOT NULL, `TimeEvent` TEXT, `DateAlarm` TEXT, `TimeAlarm` TEXT, `RadioBtnPos` INTEGER NOT NULL, `TodoList` TEXT, `IconData` TEXT, `TitleEvent` TEXT, `NoteEvent` TEXT, `ContactData` TEXT)");
        db.execSQL("CREATE TABLE `AppContact` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contactName` TEXT, `contactPhotoPath` TEXT, `contactPhone1` TEXT, `contactPhone2` TEXT, `contactAddress` TEXT, `contactEmail` TEXT)");
        // Room reads its identity hash from the row with id 42 of this table.
        db.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT INTO room_master_table VALUES(42, 'version-1-hash')");
        db.execSQL("INSERT INTO TypeEvent (uid, DateEvent, DayEvent, MonthEvent, YearEvent, RadioBtnPos, TitleEvent) VALUES (7, 1, 3, 4, 2020, -1, 'Old')");
        db.execSQL("INSERT INTO AppContact (uid, contactName) VALUES (9, 'Bo')");
        // Version 1 makes Room's open run its upgrade path to the current version.
        db.setVersion(1);
        db.close();

        ApplicationClass.openDatabase();
        // The old row reads back through the DAO with its values, and the added private flag comes
        // back false.
        EntityTypeEvent event = ApplicationClass.appDatabase.entityTypeEventDAO().findByID(7);
        assertEquals("Old", event.getTitleEvent());
        assertEquals(2020, event.getYearEvent());
        assertFalse(event.isPrivateEvent());
        assertEquals("Bo", ApplicationClass.appDatabase.entityContactDAO().findByID(9).getContactName());
    }
}
