/*
 * Helpers for Robolectric tests that work the event screens the way a user would, all on the
 * single day fixed below. Each test runs AsyncTask work inline and closes the database afterwards.
 * Taps and screen changes advance the paused main looper, so posted work and click timing behave
 * as on a device. Screens are chained through ActivityController: the intent a screen started is
 * checked and built into the next screen, and back() returns to the lower one. The database
 * helpers store a contact or an event directly, and the tests can then find them on screen.
 */
package com.dorrinia.rememberton_template.events;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.widget.TextView;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.activity.DayViewActivity;
import com.dorrinia.rememberton_template.database.EntityContact;
import com.dorrinia.rememberton_template.database.EntityTypeEvent;
import com.dorrinia.rememberton_template.database.EntityTypeEventDAO;
import com.dorrinia.rememberton_template.helpers.Constants;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Calendar;

/** Drives the event screens in Robolectric as a user would, on one future day. */
abstract class EventScreens {
    /**
     * dayView's extras and storeEvent's fields both use these values. Calendar.set counts months
     * from zero, so MONTH = 2 puts the stored Date in March.
     */
    static final int DAY = 14, MONTH = 2, YEAR = 2030;

    @Before
    public void setUp() {
        // Runs each AsyncTask on the calling thread, so database work a screen hands to AsyncTask
        // is done before the test's next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Closes the database after each test. Robolectric gives every test a fresh application,
        // and this releases the database the finished test opened.
        ApplicationClass.appDatabase.close();
    }

    static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task due by then,
        // including delayed posts. With 0 it runs only what is already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps once the screens' guard against double taps has run out. */
    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(View view) {
        // Letting clickThreshold milliseconds pass first means this click is not rejected as too
        // soon after the previous one.
        idle(Constants.clickThreshold);
        // performClick returns true only when the view has a click listener, so this also fails on
        // a view that ignores taps.
        assertTrue(view.performClick());
        // Runs whatever the click posted, without moving the clock.
        idle(0);
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly with no key events, but any TextWatcher on the view still fires.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Opens the screen the given one started, as the system would, pausing the one below. */
    static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue and gives null when
        // nothing was started.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The lower screen is paused and stopped first, so later back() can restart and resume it.
        from.pause().stop();
        // setup() takes the new screen through create, start and resume, with its view made
        // visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Closes a finished screen and brings back the one below. */
    static void back(ActivityController<?> top, ActivityController<?> below) {
        // The top screen must already have called finish() itself.
        assertTrue(top.get().isFinishing());
        top.pause().stop().destroy();
        below.restart().resume();
        idle(0);
    }

    static ActivityController<DayViewActivity> dayView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayViewActivity.class)
                .putExtra("Day", DAY).putExtra("Month", MONTH).putExtra("Year", YEAR);
        return Robolectric.buildActivity(DayViewActivity.class, intent).setup();
    }

    /**
     * The shadows keep both settings for the rest of the test or until they are changed. Any
     * screen built or tapped afterwards reads the new state.
     */
    static void deviceLock(boolean biometric, boolean secureLock) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBiometricManager manager = Shadow.extract(app.getSystemService(BiometricManager.class));
        manager.setCanAuthenticate(biometric);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(secureLock);
    }

    static EntityTypeEventDAO events() {
        return ApplicationClass.appDatabase.entityTypeEventDAO();
    }

    static int contact(String name, String phone) {
        EntityContact contact = new EntityContact();
        contact.setContactName(name);
        contact.setContactPhone1(phone);
        contact.setContactPhone2("");
        contact.setContactAddress("Main street 1");
        contact.setContactEmail("ana@example.com");
        contact.setContactPhotoPath("");
        ApplicationClass.appDatabase.entityContactDAO().insertContact(contact);
        // Returns the uid of the first row getAll yields, which is the new contact as long as it
        // is the only one stored.
        return ApplicationClass.appDatabase.entityContactDAO().getAll().get(0).getUid();
    }

    /** Stores an event at 10:00-11:30 in the form AddEventActivity writes and returns its uid. */
    static int storeEvent(String title, boolean privateEvent, int contactUid) {
        // getInstance starts at the current moment. set() replaces only year, month and day, so
        // the time of day stays as it is.
        Calendar date = Calendar.getInstance();
        date.set(YEAR, MONTH, DAY);
        EntityTypeEvent event = new EntityTypeEvent();
        event.setTitleEvent(title);
        event.setNoteEvent("Bring the card");
        event.setDateEvent(date.getTime());
        event.setDayEvent(DAY);
        event.setMonthEvent(MONTH);
        event.setYearEvent(YEAR);
        event.setTimeEvent("{\"HourStart\":10,\"MinuteStart\":0,\"HourEnd\":11,\"MinuteEnd\":30}");
        event.setIconData("{\"IconColor\":2,\"IconPosition\":3}");
        event.setTodoList("{\"ToDoSize\":2,\"ToDoText_0\":\"Insurance card\",\"ToDoFlag_0\":true,"
                + "\"ToDoText_1\":\"Old x-rays\",\"ToDoFlag_1\":false}");
        event.setContactUid("{\"ContactUid\":" + contactUid + ",\"ContactPath\":\"\"}");
        event.setDateAlarm("13/03/2030");
        event.setTimeAlarm("09:05");
        event.setRadioBtnPos(2);
        event.setPrivateEvent(privateEvent);
        events().insertEvent(event);
        // Takes the last row of getAllASC as the event just inserted.
        return events().getAllASC().get(events().getAllASC().size() - 1).getUid();
    }
}
