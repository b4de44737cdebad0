package com.dorrinia.rememberton_template.calendar;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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
        addEvent(day, month, year, hour, title, null);
    }

    /** The same with a contact whose photo is at contactPath ("" for none); null is no contact. */
    static void addEvent(int day, int month, int year, int hour, String title, String contactPath) throws JSONException {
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
        event.setContactUid(new JSONObject().put("ContactUid", contactPath == null ? -1 : 1)
                .put("ContactPath", contactPath == null ? "" : contactPath).toString());
        event.setRadioBtnPos(-1);
        ApplicationClass.appDatabase.entityTypeEventDAO().insertEvent(event);
    }

    /** Where the month, week and year views hand over the year (offset from 2000), month and week. */
    static SharedPreferences calendarPrefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName() + ".CalendarSP", Context.MODE_PRIVATE);
    }

    /** A picture file, as a contact's photo. */
    public static String photo() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Glide loads on its own threads and answers on the main thread. */
    public static void waitForPhoto(ImageView view) throws InterruptedException {
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            pass(0);
        }
        assertNotNull(view.getDrawable());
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
