/*
 * Receives alarm broadcasts and the boot broadcast, and turns the app's stored events and alarms
 * into notifications. A boot or the daily pass (idNotification -99, which moves todayCalendar to
 * tomorrow) runs findEvents, which loads that day's events and alarms, lists their uids in a
 * private SharedPreferences file and schedules one exact alarm per item back to this receiver.
 * Each such alarm arrives as an ordinary broadcast that runs ReadEvent: it reloads the item by
 * idEvent and, if the date is today and the time is close, posts a notification, and for a
 * repeating alarm moves its stored date on through updateEventAlarm and UpdateEvent. Database work
 * runs in AsyncTasks, whose results reach the main-thread steps through the receiver's fields,
 * most of which each onReceive resets.
 */
package com.dorrinia.rememberton_template.receiver;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.EventViewActivity;
import com.dorrinia.rememberton_template.database.EntityTypeEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Per-broadcast state filled in onReceive and read later by the AsyncTask callbacks,
     * pushNotification and setUpAlarm.
     */
    Context context;
    String message;
    int idNotification;
    int idEvent;
    CharSequence from;

    SharedPreferences sharedPref;
    NotificationManager notificationManager;
    /**
     * The day being handled: today, or tomorrow for the daily pass; findEvents queries it and
     * setUpAlarm schedules on its date.
     */
    Calendar todayCalendar ;
    /**
     * Carries the event to UpdateEvent, whose doInBackground reads it because the task takes no
     * parameters.
     */
    EntityTypeEvent entityTypeEventGlobal;

    /**
     * SharedPreferences keys: the two counts go under eventNumber and alarmNumber, and each uid
     * under event_ or alarm_ followed by that uid, with the uid as its value.
     */
    String prefix_Event_Num ="eventNumber";
    String prefix_Event_ID ="event_";
    String prefix_Alarm_Num ="alarmNumber";
    String prefix_Alarm_ID ="alarm_";

    /**
     * True when the broadcast was scheduled by findEvents' event loop, false by its alarm loop;
     * ReadEvent branches on it.
     */
    boolean eventState ;

    /**
     * Filled by findEvents in the background and read in its onPostExecute on the main thread.
     */
    private List<EntityTypeEvent> entityTypeEventListAlarm;
    private List<EntityTypeEvent> entityTypeEventListEvents;


    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            this.context = context;
            this.message = "";
            idNotification = 0;
            idEvent = 0;
            from = "";

            Bundle bundle = intent.getExtras();
            // With no extras the ids stay 0, so unless this is a boot the broadcast goes to
            // ReadEvent with idEvent 0.
            if (bundle != null) {
                message = bundle.getString("alarm_message");
                idNotification = bundle.getInt("idNotification");
                idEvent = bundle.getInt("idEvent");
                from = bundle.getString("app_name");
                eventState = bundle.getBoolean("stateEvent");
            }

            entityTypeEventGlobal = new EntityTypeEvent();
            entityTypeEventListAlarm = new ArrayList<>();
            entityTypeEventListEvents = new ArrayList<>();

            todayCalendar = Calendar.getInstance();
            // -99 marks the daily pass: moving the calendar a day ahead makes findEvents load
            // tomorrow's items and setUpAlarm schedule them on tomorrow's date, so a pass on 5
            // January handles 6 January.
            if (idNotification == -99){
                todayCalendar.add(Calendar.DAY_OF_MONTH,1);
            }
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The file name is the package name plus ".Receiver"; findEvents rewrites its contents
            // on each pass.
            sharedPref = context.getSharedPreferences(context.getPackageName() + ".Receiver", Context.MODE_PRIVATE);

            // A boot or the daily pass rebuilds a day's schedule; any other broadcast is a single
            // item's own alarm. After a boot todayCalendar stays today, so today's items are
            // scheduled again.
            if (idNotification == -99 || (intent.getAction() != null && intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))) {
                // The daily alarm repeats by itself. Set again from its own pass, at 23:47 today,
                // it would fire again at once.
                if (idNotification != -99) {
                    ApplicationClass.setUpAlarmOnceADay();
                }
                new findEvents().execute();
            } else {
                new ReadEvent().execute();
            }

        } catch (Exception e) {
        }
    }


    private void updateEventAlarm(EntityTypeEvent entityTypeEvent, Calendar calendar) {

        // Stored in the field so UpdateEvent writes the same object that gets the new date.
        entityTypeEventGlobal = entityTypeEvent;
        String dateAlarm = "";

        // The repeat choice picks the step added to now, the moment the alarm was handled: 1 a
        // day, 2 a week, 3 a month, 4 a year; any other value writes nothing. So 05/01/2024 weekly
        // becomes 12/01/2024, which a later pass finds by that date string.
        int pos = entityTypeEvent.getRadioBtnPos();
        switch (pos){
            case 1:
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                dateAlarm = createDateFormat(calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.MONTH),calendar.get(Calendar.YEAR));
                entityTypeEventGlobal.setDateAlarm(dateAlarm);
                new UpdateEvent().execute();
                break;
            case 2:
                calendar.add(Calendar.DAY_OF_MONTH, 7);
                dateAlarm = createDateFormat(calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.MONTH),calendar.get(Calendar.YEAR));
                entityTypeEventGlobal.setDateAlarm(dateAlarm);
                new UpdateEvent().execute();
                break;
            case 3:
                // Calendar.add clamps the day to the month's length, so 31/01/2024 monthly becomes
                // 29/02/2024.
                calendar.add(Calendar.MONTH, 1);
                dateAlarm = createDateFormat(calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.MONTH),calendar.get(Calendar.YEAR));
                entityTypeEventGlobal.setDateAlarm(dateAlarm);
                new UpdateEvent().execute();
                break;
            case 4:
                calendar.add(Calendar.YEAR, 1);
                dateAlarm = createDateFormat(calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.MONTH),calendar.get(Calendar.YEAR));
                entityTypeEventGlobal.setDateAlarm(dateAlarm);
                new UpdateEvent().execute();
                break;
        }

    }



    /**
     * Writes entityTypeEventGlobal back through the DAO off the main thread; 1 means saved, 99
     * means the update threw.
     */
    private class UpdateEvent extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                ApplicationClass.appDatabase.entityTypeEventDAO().update(entityTypeEventGlobal);
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 99;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }
    }


    private void pushNotification(PendingIntent pendingIntent) {
        // The package name is the channel id and the app name from the extras is its title;
        // creating a channel that already exists is allowed, so every call can run this.
        final String NOTIFICATION_CHANNEL_ID = context.getPackageName();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, from, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notification;
        // Events pass an intent that opens their view; alarms pass null and get a notification
        // with no tap action.
        if (pendingIntent != null) {
            notification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(from)
                    .setContentText(message)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setChannelId(NOTIFICATION_CHANNEL_ID)
                    .setAutoCancel(true)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(from)
                    .setContentText(message)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setChannelId(NOTIFICATION_CHANNEL_ID)
                    .setAutoCancel(true)
                    .build();
        }


        // A notification with an id already shown replaces it; items in one pass carry distinct
        // ids from 1000 up, given by findEvents.
        notificationManager.notify(idNotification, notification);

    }

    /**
     * The alarm is set for hour:minute on todayCalendar's date (tomorrow for the daily pass) and
     * keeps the current seconds. A time already past fires at once. The request code id keeps
     * each PendingIntent separate, so ids must differ for every alarm in one pass, and
     * FLAG_UPDATE_CURRENT puts this pass's extras on a PendingIntent an earlier pass left.
     */
    private void setUpAlarm(String alarmMessage,int id,int eventId, int hour, int minute,boolean state) {

        String ratelink = context.getString(R.string.rateLink);
        Uri uri = Uri.parse(ratelink);
        // Action, Uri and target class are the same for every item, and extras play no part when
        // Android matches PendingIntents.
        Intent notificationIntent = new Intent("notification", uri, context, AlarmReceiver.class);
        notificationIntent.putExtra("app_name", context.getString(R.string.app_name));
        notificationIntent.putExtra("alarm_message", alarmMessage);
        notificationIntent.putExtra("idNotification", id);
        notificationIntent.putExtra("idEvent", eventId);
        notificationIntent.putExtra("stateEvent", state);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(todayCalendar.getTimeInMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        if (alarmManager != null) {
            // From API 23 the alarm may fire while the device idles in Doze; older versions use
            // plain setExact.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), broadcast);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), broadcast);
            }
        }

    }

    /**
     * Handles one item's own alarm: loads it by idEvent off the main thread, then checks date and
     * time on the main thread before notifying.
     */
    private class ReadEvent extends AsyncTask<Void, Void, Integer> {

        EntityTypeEvent entityTypeEvent;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                entityTypeEvent = new EntityTypeEvent();
                // A failed or null lookup stops onPostExecute, which needs both result 1 and a
                // non-null event.
                entityTypeEvent = ApplicationClass.appDatabase.entityTypeEventDAO().findByID(idEvent);
                return 1;
            } catch (Exception e) {
                entityTypeEvent = null;
                return 99;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (result == 1 && entityTypeEvent != null) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    // stateEvent true means a calendar event whose start time is JSON; false means
                    // an alarm with date and time strings.
                    if (eventState) {
                        String timeJson = entityTypeEvent.getTimeEvent();
                        // A malformed JSON string throws JSONException, caught below, and nothing
                        // is shown.
                        JSONObject jsonObject = new JSONObject(timeJson);

                        int hour = jsonObject.getInt("HourStart");
                        int minute = jsonObject.getInt("MinuteStart");

                        int mYear = calendar.get(Calendar.YEAR);
                        int mMonth = calendar.get(Calendar.MONTH);
                        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                        // The event's month is compared with Calendar.MONTH as is, so it is stored
                        // 0-based, like the numbers findEvents queries with.
                        if (mDay == entityTypeEvent.getDayEvent() && mMonth == entityTypeEvent.getMonthEvent() && mYear == entityTypeEvent.getYearEvent()) {

                            // Shows only in the stored hour within two minutes of the stored
                            // minute: a 14:30 start shows from 14:28 to 14:32, so a broadcast
                            // delivered a little late still notifies.
                            if (Math.abs(calendar.get(Calendar.MINUTE) - minute) <= 2 && calendar.get(Calendar.HOUR_OF_DAY) == hour) {
                                Intent intent = new Intent(context, EventViewActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("AppOrReal", true);
                                // A unique action makes this Intent differ from earlier ones, so
                                // getActivity with request code 0 and no flags builds a new
                                // PendingIntent with this uid instead of returning an old one with
                                // another event's extras.
                                intent.setAction("actionstring" + System.currentTimeMillis());
                                intent.putExtra("EditEventUid", idEvent);
                                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                                pushNotification(pendingIntent);
                            }

                        }
                    } else {
                        // Alarms store the date as day/month/year with a 1-based month, split on
                        // "/", and the time as hour:minute split on ":".
                        String[] d_m_y = entityTypeEvent.getDateAlarm().split("/");
                        String[] h_m = entityTypeEvent.getTimeAlarm().split(":");

                        int alarmDay = Integer.parseInt(d_m_y[0]);
                        // So "05/01/2024" gives day 5, month 0 and year 2024, matching Calendar's
                        // 0-based month.
                        int alarmMonth = Integer.parseInt(d_m_y[1]) - 1;
                        int alarmYear = Integer.parseInt(d_m_y[2]);

                        int hour = Integer.parseInt(h_m[0]);
                        int minute = Integer.parseInt(h_m[1]);


                        int mMonth = calendar.get(Calendar.MONTH);
                        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                        int mYear = calendar.get(Calendar.YEAR);

                        if (mDay == alarmDay && mMonth == alarmMonth && mYear == alarmYear) {

                            if (Math.abs(calendar.get(Calendar.MINUTE) - minute) <= 2 && calendar.get(Calendar.HOUR_OF_DAY) == hour) {
                                message = "Alarm: "+message;
                                pushNotification(null);
                            }

                            // The date moves on whenever today's date matches, whether or not the
                            // time check passed.
                            if (entityTypeEvent.getRadioBtnPos() > 0){
                                updateEventAlarm(entityTypeEvent,calendar);
                            }

                        }
                    }


                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Results go to the receiver's two list fields; onPostExecute schedules from them only when
     * loading returned 1.
     */
    private class findEvents extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                entityTypeEventListAlarm = new ArrayList<>();
                entityTypeEventListEvents = new ArrayList<>();
                // Events are found by day, 0-based month and year numbers; alarms by their date
                // string, built by createDateFormat with a 1-based month.
                entityTypeEventListEvents = ApplicationClass.appDatabase.entityTypeEventDAO().getWholeDay(todayCalendar.get(Calendar.DAY_OF_MONTH), todayCalendar.get(Calendar.MONTH), todayCalendar.get(Calendar.YEAR));
                entityTypeEventListAlarm = ApplicationClass.appDatabase.entityTypeEventDAO().getWholeAlarmDay(createDateFormat(todayCalendar.get(Calendar.DAY_OF_MONTH), todayCalendar.get(Calendar.MONTH), todayCalendar.get(Calendar.YEAR)));
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 99;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            try {

                if (result == 1) {

                    // Request codes and notification ids run on from 1000, events first: 3 events
                    // and 2 alarms take 1000 to 1002 and 1003 to 1004, so no two items in a pass
                    // share a PendingIntent.
                    int idCount = 1000;
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // Clearing first drops the previous pass's uids, so they don't linger beside
                    // this day's items.
                    editor.clear().apply();

                    editor.putInt(prefix_Event_Num, entityTypeEventListEvents.size());
                    editor.putInt(prefix_Alarm_Num, entityTypeEventListAlarm.size());

                    for (int i = 0; i < entityTypeEventListEvents.size(); i++) {
                        EntityTypeEvent entityTypeEvent = entityTypeEventListEvents.get(i);

                        // Keyed by uid, so a uid listed twice writes one entry while the count
                        // still includes both.
                        editor.putInt(prefix_Event_ID+entityTypeEvent.getUid(), entityTypeEvent.getUid());
                        String timeJson = entityTypeEvent.getTimeEvent();
                        JSONObject jsonObject = new JSONObject(timeJson);
                        setUpAlarm(entityTypeEvent.getTitleEvent(), idCount,entityTypeEvent.getUid(), jsonObject.getInt("HourStart"), jsonObject.getInt("MinuteStart"),true);
                        idCount++;
                    }

                    for (int i = 0; i < entityTypeEventListAlarm.size(); i++) {
                        EntityTypeEvent entityTypeEvent = entityTypeEventListAlarm.get(i);

                        editor.putInt(prefix_Alarm_ID+entityTypeEvent.getUid(), entityTypeEvent.getUid());
                        // Alarm times are "hour:minute" strings, so "7:05" gives hour 7 and minute
                        // 5.
                        String[] timeAlarm = entityTypeEvent.getTimeAlarm().split(":");
                        setUpAlarm(entityTypeEvent.getTitleEvent(), idCount,entityTypeEvent.getUid(), Integer.valueOf(timeAlarm[0]), Integer.valueOf(timeAlarm[1]),false);
                        idCount++;
                    }
                    editor.apply();

                }


            } catch (Exception e) {
            }
        }
    }

    /**
     * The month is Calendar's 0-based value, so (5, 0, 2024) gives "05/01/2024", the form
     * AddEventActivity stores. %02d only pads to two digits, so the year prints in full.
     */
    private String createDateFormat(int dayP, int monthP, int yearP) {

        @SuppressLint("DefaultLocale") String format = String.format(Locale.getDefault(), "%02d/%02d/%02d", dayP, 1 + monthP, yearP);

        return format;
    }


}
