/*
 * Robolectric tests drive the app's reminders end to end: events are saved through the
 * AddEventActivity form or written straight to the database, alarms are delivered by a simulated
 * clock or by hand-built broadcasts to AlarmReceiver, and results are read from posted
 * notifications, stored alarm dates and the alarms still held. Every time value here is in local
 * milliseconds, meaning real epoch time plus the default zone's offset, and at() puts it at a
 * minute's half. note() records each new alarm's local time under the offset in force, so setClock
 * must call it before swapping the zone. runTo repeatedly fires the earliest noted alarm up to a
 * target, moving the clock to that alarm first.
 */
package com.dorrinia.rememberton_template.alarms;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.AddEventActivity;
import com.dorrinia.rememberton_template.activity.EventViewActivity;
import com.dorrinia.rememberton_template.database.EntityTypeEvent;
import com.dorrinia.rememberton_template.database.EntityTypeEventDAO;
import com.dorrinia.rememberton_template.receiver.AlarmReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Reminders and notifications (AlarmReceiver). The app reads the time through Calendar, which
 * Robolectric's clock does not move, so the tests move the local clock on through the default
 * time zone's offset, and deliver each alarm AlarmManager holds when the local clock reaches the
 * time it was set for.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    /**
     * Lengths in milliseconds; DAY is 86,400,000, and every local time in these tests is today
     * plus sums of these.
     */
    private static final long MINUTE = 60_000, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /**
     * Captured before any test runs, so tearDown can put it back; setClock replaces the
     * process-wide default zone.
     */
    private final TimeZone realZone = TimeZone.getDefault();
    /**
     * Local due time noted for each held alarm, keyed by object identity, so each ScheduledAlarm
     * object is noted once when first seen and an alarm set again as a new object is noted anew.
     */
    private final Map<ScheduledAlarm, Long> due = new IdentityHashMap<>();
    private Application app;
    /**
     * The app's AlarmManager comes first, then one for each form saveEvent opens; runTo re-sets
     * repeating alarms on the first, while held and cancel go through all of them.
     */
    private final List<AlarmManager> alarmManagers = new ArrayList<>();
    private NotificationManager notificationManager;
    private ShadowNotificationManager notifications;
    private EntityTypeEventDAO dao;
    /**
     * Local midnight of day 0, in local milliseconds.
     */
    private long today;

    @Before
    public void setUp() {
        // AsyncTask work runs on the calling thread, so database reads and writes finish before
        // the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        alarmManagers.add((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(notificationManager);
        dao = ApplicationClass.appDatabase.entityTypeEventDAO();
        // Integer division floors now() to a whole day; a local time 37 hours past the epoch gives
        // 24 hours, so at(0, ...) counts from local midnight.
        today = now() / DAY * DAY;
        // Every test starts at 10:00:30 local, so saveEvent's start, 30 minutes on, falls at
        // 10:30.
        setClock(at(0, 10, 0));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(realZone);
        ApplicationClass.appDatabase.close();
    }

    // ---- jobs, as the app schedules them ----

    @Test
    public void eventStartNotifiesAndTheTapOpensTheEvent() {
        // Saved at 10:00:30 for today, the event starts at 10:30, and nothing is posted until the
        // clock passes that minute.
        int uid = saveEvent("Dentist", 0, null, -1, false);

        runTo(at(0, 10, 29));
        assertEquals(List.of(), texts());
        runTo(at(0, 10, 31));
        assertEquals(List.of("Dentist"), texts());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Rememberton", notification.extras.getString(Notification.EXTRA_TITLE));
        // The channel is looked up with the package name as its id.
        assertEquals("Rememberton", notificationManager.getNotificationChannel(app.getPackageName()).getName());
        assertEquals(R.mipmap.ic_notification, notification.getSmallIcon().getResId());

        EventViewActivity view = tap(notification);
        assertEquals(uid, view.getIntent().getIntExtra("EditEventUid", -1));
        assertEquals("Dentist", ((TextView) view.findViewById(R.id.titleText)).getText().toString());
        assertFalse(view.isFinishing());
    }

    @Test
    public void privateEventAsksForTheDeviceLockWhenTapped() {
        // The keyguard reports a secure lock before the private event is opened.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        saveEvent("Doctor", 0, null, -1, true);

        runTo(at(0, 10, 31));
        EventViewActivity view = tap(notifications.getAllNotifications().get(0));
        assertNotNull(view.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));
    }

    @Test
    public void weeklyReminderNotifiesAndMovesOnAWeek() {
        // Repeat index 2 picks the weekly radio button, and the reminder date is stored as
        // tomorrow's, in date()'s dd/MM/yyyy form.
        int uid = saveEvent("Gym", 1, new int[]{9, 0}, 2, false);
        assertEquals(date(1), dao.findByID(uid).getDateAlarm());

        runTo(at(1, 9, 1));
        assertEquals(List.of("Alarm: Gym"), texts());
        // Firing moves the stored date on seven days, and the next run delivers the reminder again
        // on day 8.
        assertEquals(date(8), dao.findByID(uid).getDateAlarm());

        // Clearing the first notification leaves texts() showing only the second week's.
        notificationManager.cancelAll();
        runTo(at(8, 9, 1));
        assertEquals(List.of("Alarm: Gym"), texts());
        assertEquals(date(15), dao.findByID(uid).getDateAlarm());
    }

    @Test
    public void dailyPassSetsTheNextDaysAlarmsOnThatDay() {
        saveEvent("Party", 2, null, -1, false);
        setClock(at(0, 11, 0));
        saveEvent("Lunch", 3, null, -1, false);
        // Neither event is today, so the only alarm held is the 23:47 pass, which comes back each
        // day.
        assertEquals(List.of(at(0, 23, 47)), dueTimes());

        runTo(at(1, 23, 46));
        assertEquals(List.of(at(1, 23, 47)), dueTimes());
        runTo(at(1, 23, 48));
        // Day 1's pass sets Party's day-2 start at 10:30 and the next pass; Lunch, three days
        // ahead, waits for the following one.
        assertEquals(List.of(at(2, 10, 30), at(2, 23, 47)), dueTimes());
        runTo(at(2, 10, 31));
        assertEquals(List.of("Party"), texts());

        notificationManager.cancelAll();
        runTo(at(2, 23, 48));
        assertEquals(List.of(at(3, 11, 30), at(3, 23, 47)), dueTimes());
        runTo(at(3, 11, 31));
        assertEquals(List.of("Lunch"), texts());
    }

    @Test
    public void bootSetsTodaysRemainingAlarmsAgain() {
        saveEvent("Lunch", 0, new int[]{11, 15}, 0, false);
        runTo(at(0, 10, 5));

        // Cancelling every held alarm leaves nothing held, so the boot broadcast must set today's
        // remaining start, reminder and daily pass again.
        for (ScheduledAlarm alarm : held()) {
            cancel(alarm.operation);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(at(0, 10, 30), at(0, 11, 15), at(0, 23, 47)), dueTimes());

        runTo(at(0, 11, 16));
        // texts() sorts, so the reminder's text comes before the event's.
        assertEquals(List.of("Alarm: Lunch", "Lunch"), texts());
    }

    // ---- rules ----

    @Test
    public void notifiesOnlyWithinTwoMinutesOfTheTimeOnTheDay() {
        // Row 1 has its start at 10:30 and its reminder at 09:30 today, so the event case checks
        // around 10:30 and the reminder case around 9:30.
        insert(1, date(0), 0);
        for (boolean event : new boolean[]{true, false}) {
            int hour = event ? 10 : 9;
            // Each pair is minutes from the set time and the notifications expected: 2 minutes
            // either side notifies, 3 does not, nor does the same time a day later.
            for (int[] step : new int[][]{{-3, 0}, {-2, 1}, {2, 1}, {3, 0}, {24 * 60, 0}}) {
                // Cleared each round, so size() counts only this delivery.
                notificationManager.cancelAll();
                setClock(at(0, hour, 30) + step[0] * MINUTE);
                deliver(1, event);
                assertEquals(event + " at " + step[0], step[1], notifications.size());
            }
        }
    }

    @Test
    public void eachRepeatMovesTheStoredDateOneStep() {
        // Indexed by repeat value: 0 (once) keeps the date, 1 adds a day, 2 seven days, 3 a month,
        // 4 a year.
        int[][] steps = {{Calendar.DAY_OF_MONTH, 0}, {Calendar.DAY_OF_MONTH, 1}, {Calendar.DAY_OF_MONTH, 7},
                {Calendar.MONTH, 1}, {Calendar.YEAR, 1}};
        // The clock sits at the rows' 09:30 reminder time, so each delivery falls in the window.
        setClock(at(0, 9, 30));
        for (int repeat = 0; repeat < steps.length; repeat++) {
            // Distinct uids 10 to 14 keep each row's stored date apart.
            insert(10 + repeat, date(0), repeat);
            deliver(10 + repeat, false);
            Calendar next = day(0);
            next.add(steps[repeat][0], steps[repeat][1]);
            assertEquals(format(next), dao.findByID(10 + repeat).getDateAlarm());
        }
    }

    @Test
    public void reminderDateIsReadInAddEventActivitysForm() {
        Calendar now = day(0);
        // Row 1's date has a 0-based month, unlike date()'s 1-based form, so it must not read as
        // today: no notification, and the 23:47 pass sets only row 2's reminder for tomorrow.
        insert(1, String.format(Locale.US, "%02d/%02d/%d", now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH), now.get(Calendar.YEAR)), 0);
        insert(2, date(1), 0);
        setClock(at(0, 9, 30));
        deliver(1, false);
        assertEquals(0, notifications.size());

        runTo(at(0, 23, 48));
        assertEquals(List.of(at(1, 9, 30), at(1, 23, 47)), dueTimes());
    }

    // ---- the app's form ----

    /** Saves an event through AddEventActivity: date days ahead, start 30 min from now, an optional reminder. */
    private int saveEvent(String title, int days, int[] reminder, int repeat, boolean isPrivate) {
        AddEventActivity form = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        // Alarms the form sets when saving land in this manager, so it joins the list that held
        // and cancel read.
        alarmManagers.add((AlarmManager) form.getSystemService(Context.ALARM_SERVICE));
        ((TextView) form.findViewById(R.id.titleTextView)).setText(title);
        // Day 0 keeps the form's default date, today; later days go through the date dialog.
        if (days > 0) {
            click(form, R.id.whenEventTV);
            pickDate(days);
        }
        if (reminder != null) {
            click(form, R.id.addAlarmImg);
            // The reminder asks for a date first and then a time; each step takes the latest
            // dialog shown.
            pickDate(days);
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            time.updateTime(reminder[0], reminder[1]);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            // repeat indexes these in order, 0 for once up to 4 for yearly; it is read only when a
            // reminder is given, so callers pass -1 without one.
            int[] buttons = {R.id.onceRadioButton, R.id.dailyRadioButton, R.id.weeklyRadioButton,
                    R.id.monthlyRadioButton, R.id.yearlyRadioButton};
            form.findViewById(buttons[repeat]).performClick();
        }
        if (isPrivate) {
            click(form, R.id.privateCheckBox);
        }
        click(form, R.id.saveBtn);
        Calendar day = day(days);
        // The month is 0-based, as stored; the last row of that day's list is taken as the one
        // just saved.
        List<EntityTypeEvent> saved = dao.getWholeDay(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH), day.get(Calendar.YEAR));
        return saved.get(saved.size() - 1).getUid();
    }

    private void click(AddEventActivity form, int id) {
        // Moving the looper clock two seconds before each click keeps it clear of a one-second
        // click guard, so back-to-back clicks all register.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        form.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void pickDate(int days) {
        Calendar day = day(days);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Notification notification : notifications.getAllNotifications()) {
            texts.add(notification.extras.getString(Notification.EXTRA_TEXT));
        }
        // Natural order, so the order in which notifications were posted does not matter.
        texts.sort(null);
        return texts;
    }

    private EventViewActivity tap(Notification notification) {
        try {
            notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        // Sending the content intent records the started activity on the application's shadow; it
        // is checked and then built with that same intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EventViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("AppOrReal", false));
        EventViewActivity view = Robolectric.buildActivity(EventViewActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return view;
    }

    // ---- rows as AddEventActivity stores them, and the alarm's broadcast ----

    private void insert(int uid, String dateAlarm, int repeat) {
        // A row shaped as the form stores it: 0-based month, start time as JSON, alarm date and
        // time as text.
        Calendar now = day(0);
        EntityTypeEvent event = new EntityTypeEvent();
        event.setUid(uid);
        event.setTitleEvent("Gym");
        event.setDayEvent(now.get(Calendar.DAY_OF_MONTH));
        event.setMonthEvent(now.get(Calendar.MONTH));
        event.setYearEvent(now.get(Calendar.YEAR));
        event.setTimeEvent("{\"HourStart\":10,\"MinuteStart\":30}");
        event.setDateAlarm(dateAlarm);
        event.setTimeAlarm("09:30");
        event.setRadioBtnPos(repeat);
        dao.insertEvent(event);
    }

    private void deliver(int uid, boolean event) {
        // Carries the action, data and extras of the alarm's broadcast; idEvent picks the row, and
        // stateEvent true is the event's start while false is its reminder.
        Intent intent = new Intent("notification", Uri.parse(app.getString(R.string.rateLink)), app, AlarmReceiver.class)
                .putExtra("app_name", "Rememberton").putExtra("alarm_message", "Gym")
                .putExtra("idNotification", 2000).putExtra("idEvent", uid).putExtra("stateEvent", event);
        app.sendBroadcast(intent);
        // Idling runs the receiver before returning.
        shadowOf(getMainLooper()).idle();
    }

    private String date(int days) {
        return format(day(days));
    }

    /** The day {@code days} after the test's first day. */
    private Calendar day(int days) {
        // A UTC calendar over local milliseconds reads out the local date whatever default zone
        // setClock has put in place.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.setTimeInMillis(today + days * DAY);
        return day;
    }

    private static String format(Calendar day) {
        // Calendar months are 0-based, so +1 gives the stored form; day 7 of month index 0 becomes
        // 07/01/ followed by the year.
        return String.format(Locale.US, "%02d/%02d/%d", day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));
    }

    // ---- the clock ----

    private long at(int days, int hour, int minute) {
        // The extra 30 seconds puts every time at a minute's half, the point note() rounds alarms
        // to, so at(0, 10, 30) equals the due time of an alarm set for 10:30.
        return today + days * DAY + hour * HOUR + minute * MINUTE + 30_000;
    }

    private static long now() {
        long real = System.currentTimeMillis();
        // Real epoch time plus the default zone's offset at that moment.
        return real + TimeZone.getDefault().getOffset(real);
    }

    /** Sets the local time; alarms set so far keep the local time they were set for. */
    private void setClock(long local) {
        // Alarms must be noted before the zone changes, since note() turns their real trigger
        // times into local ones with the offset in force.
        note();
        // A fixed-offset zone of local minus real makes now() return local; the int cast keeps the
        // gap under about 24.8 days, past the 8 days these tests reach.
        TimeZone.setDefault(new SimpleTimeZone((int) (local - System.currentTimeMillis()), "Test"));
    }

    /** The alarms held now. Robolectric gives each activity an AlarmManager of its own. */
    private List<ScheduledAlarm> held() {
        List<ScheduledAlarm> held = new ArrayList<>();
        for (AlarmManager manager : alarmManagers) {
            held.addAll(shadowOf(manager).getScheduledAlarms());
        }
        return held;
    }

    private void cancel(PendingIntent operation) {
        for (AlarmManager manager : alarmManagers) {
            manager.cancel(operation);
        }
    }

    /** Notes new alarms' local times at the minute's half, so the real seconds they keep cannot cross a minute. */
    private void note() {
        for (ScheduledAlarm alarm : held()) {
            if (!due.containsKey(alarm)) {
                // Floored to the minute, then 30 seconds added: a trigger at 10:30:12 local is
                // noted as 10:30:30.
                due.put(alarm, (alarm.triggerAtTime + TimeZone.getDefault().getOffset(alarm.triggerAtTime)) / MINUTE * MINUTE + 30_000);
            }
        }
    }

    /** Local times of the alarms held now, in order. */
    private List<Long> dueTimes() {
        note();
        // held() gathers alarms across managers in no set order, so they are sorted for
        // comparison.
        return held().stream().map(due::get).sorted().toList();
    }

    /**
     * Moves the clock on to local time {@code to}. Each alarm whose time comes on the way is
     * delivered then, as the system does: a repeating one is set again an interval later, and a
     * one-time one's intent stays, so a later pass that asks for its request code gets it back.
     */
    private void runTo(long to) {
        for (int round = 0; ; round++) {
            // At most 100 deliveries, so alarms that keep landing at or before the target fail the
            // test instead of looping forever.
            assertTrue("alarms keep firing", round < 100);
            note();
            ScheduledAlarm next = null;
            for (ScheduledAlarm alarm : held()) {
                // Earliest due time at or before the target; on a tie the first one found stays.
                if (due.get(alarm) <= to && (next == null || due.get(alarm) < due.get(next))) {
                    next = alarm;
                }
            }
            if (next == null) {
                break;
            }
            // The clock only moves forward; an alarm already past due fires at the current time.
            if (due.get(next) > now()) {
                setClock(due.get(next));
            }
            // Cancelling by operation across all managers comes first; doing it after the re-set
            // or after send would also drop what they set with the same PendingIntent.
            cancel(next.operation);
            if (next.interval > 0) {
                // Set one interval after the current real time, which note() reads as the same
                // local minute plus the interval.
                alarmManagers.get(0).setRepeating(next.type, System.currentTimeMillis() + next.interval, next.interval, next.operation);
            }
            try {
                // Sending and then idling lets the receiver run, so any alarms it sets are seen in
                // the next round.
                next.operation.send();
            } catch (PendingIntent.CanceledException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idle();
        }
        // The clock ends at the target even when no alarm was due.
        setClock(to);
    }
}
