package com.dorrinia.rememberton_template.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.database.EntityTypeEvent;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Calendar;

/** Shared set-up of the calendar screen tests: real database, background tasks run at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public abstract class CalendarTest {

    @Before
    public void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void closeDatabase() {
        ApplicationClass.appDatabase.close();
    }

    /** Stores an event as AddEventActivity.saveEvent does: 0-based month, JSON time, icon, to-dos, contact. */
    static void addEvent(int day, int month, int year, int hour, String title) throws JSONException {
        Calendar date = Calendar.getInstance();
        date.set(year, month, day, hour, 0, 0);
        EntityTypeEvent event = new EntityTypeEvent();
        event.setTitleEvent(title);
        event.setNoteEvent("");
        event.setDateEvent(date.getTime());
        event.setDayEvent(day);
        event.setMonthEvent(month);
        event.setYearEvent(year);
        event.setTimeEvent(new JSONObject().put("HourStart", hour).put("MinuteStart", 0)
                .put("HourEnd", hour + 1).put("MinuteEnd", 0).toString());
        event.setIconData(new JSONObject().put("IconColor", 1).put("IconPosition", 2).toString());
        event.setTodoList(new JSONObject().put("ToDoSize", 0).toString());
        event.setContactUid(new JSONObject().put("ContactUid", -1).put("ContactPath", "").toString());
        event.setRadioBtnPos(-1);
        ApplicationClass.appDatabase.entityTypeEventDAO().insertEvent(event);
    }

    /** Where the month, week and year views hand over the year (offset from 2000), month and week. */
    static SharedPreferences calendarPrefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName() + ".CalendarSP", Context.MODE_PRIVATE);
    }

    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps after the screens' one-second click guard has run out. */
    static void tap(View view) {
        pass(1000);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
