/*
 * Drives the splash screen and the application's launch-time work. The splash must fade its logo
 * in, spin its progress bar and start home exactly once, whether the start ad fails or ads are
 * removed and the splash time runs out. Each launch raises a review counter that re-arms the
 * prompt on the fifth. The first launch schedules a daily alarm and sets theme locks that a second
 * onCreate leaves alone.
 */
package com.dorrinia.rememberton_template.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.LoadingActivity;
import com.dorrinia.rememberton_template.activity.MainActivity;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

public class StartTest extends HomeTest {

    @Test
    public void splashFadesSpinsAndOpensHomeOnceWhenTheStartAdFails() {
        // Built step by step so the logo can be read after create and before start: it begins
        // fully transparent.
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).create();
        LoadingActivity splash = controller.get();
        assertEquals(0f, splash.findViewById(R.id.logo).getAlpha(), 0f);
        controller.start().resume().visible();
        Animation spin = splash.findViewById(R.id.progressBar).getAnimation();
        assertTrue(spin instanceof RotateAnimation);
        assertEquals(Animation.INFINITE, spin.getRepeatCount());

        // billing answers "unavailable" and the start ad fails to load, both on the main thread
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertEquals(app.getString(R.string.inapp_connection_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // Ten seconds of main-looper time finish the fade to full opacity and still start no
        // second screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1f, splash.findViewById(R.id.logo).getAlpha(), 0f);
        assertNull(next());
    }

    @Test
    public void withoutAdsHomeOpensWhenTheSplashTimeRunsOutAndBackIsIgnored() {
        WebelinxAdManager.INSTANCE.setAdsRemoved(true);
        LoadingActivity splash = start(LoadingActivity.class);
        // Back during the splash is ignored: the screen keeps running and nothing is started.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        assertNull(next());
        // Exactly loadingTime milliseconds are enough for home to start, and only once.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(app.getResources().getInteger(R.integer.loadingTime)));
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertNull(next());
    }

    @Test
    public void everyFifthLaunchAsksForTheReviewAgain() {
        SharedPreferences review = prefs(app.getString(R.string.inAppReviewSP));
        String count = app.getString(R.string.inAppReviewCountKey);
        String shown = app.getString(R.string.inAppReviewShownKey);
        for (int launch = 1; launch <= 4; launch++) {
            start(LoadingActivity.class);
            // The default 0 means a missing key fails the check.
            assertEquals(launch, review.getInt(count, 0));
        }
        review.edit().putBoolean(shown, true).apply();
        start(LoadingActivity.class);
        assertEquals(5, review.getInt(count, 0));
        // Launch 5 resets the flag; reading with default true proves false was written, while
        // launch 6 leaves a true flag as it is.
        assertFalse(review.getBoolean(shown, true));
        review.edit().putBoolean(shown, true).apply();
        start(LoadingActivity.class);
        assertTrue(review.getBoolean(shown, false));
    }

    @Test
    public void dailyAlarmAndThemeLocksAreSetOnTheFirstLaunchOnly() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // getNextScheduledAlarm also removes the alarm from the shadow, so the later null shows
        // the second onCreate scheduled none.
        ShadowAlarmManager.ScheduledAlarm daily = alarms.getNextScheduledAlarm();
        assertNotNull(daily);
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.getTriggerAtMs());
        // It repeats daily at 23:47 in the default time zone.
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(47, at.get(Calendar.MINUTE));

        SharedPreferences themes = prefs(".Themes");
        for (int i = 0; i < 6; i++) {
            int lock = themes.getInt("ThemeLockNum_" + i, 0);
            // Themes 0-2 have lock 0; themes 3-5 need 1 or 2.
            assertTrue("theme " + i + " lock " + lock, i < 3 ? lock == 0 : lock == 1 || lock == 2);
        }
        assertEquals(app.getPackageName(), ApplicationClass.appDatabase.getOpenHelper().getDatabaseName());

        // A changed lock survives a second onCreate and no new alarm appears, so this setup runs
        // only on the first launch.
        themes.edit().putInt("ThemeLockNum_4", 7).apply();
        ApplicationClass.appDatabase.close();
        app.onCreate();
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(7, themes.getInt("ThemeLockNum_4", 0));
    }
}
