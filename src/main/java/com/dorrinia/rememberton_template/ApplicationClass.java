/*
 * Sets up process-wide state when the app starts and exposes it through static fields that other
 * code reads. onCreate stores the context and screen metrics, restores the saved theme index,
 * fills the shared icon and theme-image lists, and opens the Room database. On first launch it
 * also schedules a daily alarm and writes per-theme lock values, which needs the theme-image list
 * filled first. Glide's memory cache is released under memory pressure, and getAdSize turns the
 * stored screen width into an anchored banner size.
 */
package com.dorrinia.rememberton_template;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.database.AppDatabase;
import com.dorrinia.rememberton_template.helpers.Constants;
import com.dorrinia.rememberton_template.helpers.GlideApp;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;
import com.dorrinia.rememberton_template.receiver.AlarmReceiver;
import com.dorrinia.rememberton_template.receiver.NetworkReceiver;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class ApplicationClass extends Application {

    /**
     * These statics are assigned in onCreate; reading them before it runs yields null or zero.
     */
    public static AppDatabase appDatabase;
    public static Context appContext;
    public static NetworkReceiver networkReceiver;
    public static String database_name;
    public static int WIDTH_SCREEN, HEIGHT_SCREEN;
    public static float DENSITY;

    /**
     * Adds PrivateEvent with default 0 so rows written at schema version 1 still open under
     * version 2.
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'TypeEvent' ADD COLUMN 'PrivateEvent' INTEGER NOT NULL DEFAULT 0");
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // The package name doubles as the database file name, so openDatabase depends on this
        // being set first.
        ApplicationClass.database_name = getPackageName();

        ApplicationClass.appContext = getApplicationContext();

        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        WIDTH_SCREEN = displayMetrics.widthPixels;
        HEIGHT_SCREEN = displayMetrics.heightPixels;
        DENSITY = displayMetrics.density;

        setUpThemePosition();

        // Must run before setUpLockThemes, which sizes its loop from themesImages.
        loadCountNum();

        checkAppReplacingState();

        // Needs appContext and database_name, both assigned above.
        openDatabase();

        SharedPreferences sharedPreferences = appContext.getSharedPreferences(
                appContext.getPackageName() + ".App", Context.MODE_PRIVATE);

        // The flag is saved before scheduling, so later launches skip this block even if
        // scheduling fails.
        if (sharedPreferences.getBoolean("FirstUse", true)) {
            sharedPreferences.edit().putBoolean("FirstUse", false).apply();
            setUpAlarmOnceADay();
        }

        if (sharedPreferences.getBoolean("FirstUseTheme", true)) {
            sharedPreferences.edit().putBoolean("FirstUseTheme", false).apply();

            if (!getResources().getBoolean(R.bool.unlock_all_theme)) {
                setUpLockThemes();
            }
        }

        WebelinxAdManager.INSTANCE.setStartValues(getApplicationContext());

    }

    private void setUpLockThemes() {
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + ".Themes", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Indexes 0 to 2 get no entry; each later index gets 1 or 2, since nextInt(2) returns 0 or
        // 1. With five images, only ThemeLockNum_3 and ThemeLockNum_4 are written.
        for (int i = 3; i < Constants.getInstance().themesImages.size(); i++) {
            Random r = new Random();
            int randomNum = r.nextInt(2) + 1;

            editor.putInt("ThemeLockNum_" + i, randomNum);
        }
        editor.apply();
    }

    public static void setUpAlarmOnceADay() {
        try {
            String message = appContext.getPackageName() + ".AlarmMain";

            Uri urlintent = Uri.parse(appContext.getString(R.string.rateLink));
            Intent intent = new Intent("notification", urlintent, appContext, AlarmReceiver.class);
            intent.putExtra("app_name", appContext.getString(R.string.app_name));
            intent.putExtra("alarm_message", message);

            intent.putExtra("idEvent", -99);
            intent.putExtra("idNotification", -99);

            AlarmManager alarm_manager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pending_intent;
            // FLAG_IMMUTABLE exists from API 23, so older versions pass no flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The fixed request code and an equal intent yield the same PendingIntent on each
                // call, so setRepeating replaces the alarm instead of adding another.
                pending_intent = PendingIntent.getBroadcast(appContext, -99, intent, PendingIntent.FLAG_IMMUTABLE);
            } else
                pending_intent = PendingIntent.getBroadcast(appContext, -99, intent, 0);

            // Set the alarm to start
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Only hour and minute change; the date stays today and seconds keep their current
            // value, so once 23:47 has passed the first trigger lies in the past and AlarmManager
            // fires it at once.
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 47);

            // Repeat every day
            if (alarm_manager != null) {
                alarm_manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY, pending_intent);
            }
        } catch (IllegalArgumentException iae) {
            // The exception is not rethrown, so a failed setup leaves no alarm and the caller
            // continues.
            iae.fillInStackTrace();
        }

    }

    private void loadCountNum() {
        // New lists replace any held by the shared Constants instance before listRaw fills them.
        Constants.getInstance().eventIcons = new ArrayList<>();
        Constants.getInstance().listRaw(
                getString(R.string.iconPrefix), appContext, Constants.getInstance().eventIcons);

        Constants.getInstance().themesImages = new ArrayList<>();
        Constants.getInstance().listRaw(
                getString(R.string.app_bg), appContext, Constants.getInstance().themesImages);
    }

    private void setUpThemePosition() {
        SharedPreferences preferencesThemes = getSharedPreferences(getPackageName() + ".Themes", Context.MODE_PRIVATE);

        // Falls back to index 0 when no theme position has been saved.
        ThemeChanger.sTheme = preferencesThemes.getInt("ThemePos", 0);
    }

    public static void openDatabase() {
        // Main-thread queries are allowed, and each call replaces the instance held in
        // appDatabase.
        appDatabase = Room.databaseBuilder(
                appContext,
                AppDatabase.class,
                database_name
        ).addMigrations(MIGRATION_1_2).allowMainThreadQueries().build();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideApp.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passing the level on lets Glide scale how much it frees.
        GlideApp.get(this).trimMemory(level);
    }

    private void checkAppReplacingState() {
        // Ends the process when resources are unavailable, before the database or preferences are
        // touched.
        if (getResources() == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Pixels divided by density give dp; 1080 px at density 2.75 gives 392.7, truncated to 392.
     */
    public static AdSize getAdSize() {
        // Screen width in dp to use for the ad width.
        int adWidth = (int) (WIDTH_SCREEN / DENSITY);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                appContext.getApplicationContext(), adWidth);
    }

}
