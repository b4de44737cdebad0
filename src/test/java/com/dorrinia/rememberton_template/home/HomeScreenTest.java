/*
 * Robolectric tests of the home screen: its buttons, the storage permission gate in front of the
 * calendar and contacts, and the language dialog shown at first start. Each test starts
 * MainActivity through HomeTest and clicks views directly. It reads the next started intent from
 * the application, or feeds a permission answer back into the screen. Choosing a new language
 * stores it and restarts home in a cleared task. The restarted home then shows the new language
 * and no new dialog.
 */
package com.dorrinia.rememberton_template.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.AppContactActivity;
import com.dorrinia.rememberton_template.activity.MainActivity;
import com.dorrinia.rememberton_template.activity.SettingActivity;
import com.dorrinia.rememberton_template.activity.ThemeActivity;
import com.dorrinia.rememberton_template.activityCalendar.MonthActivity;
import com.dorrinia.rememberton_template.inapp.ShopActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class HomeScreenTest extends HomeTest {

    /**
     * Set by each test, and replaced when home is restarted.
     */
    private MainActivity home;

    private String opens(int button) {
        home.findViewById(button).performClick();
        return nextScreen();
    }

    /** Taps a button that needs the storage permission and answers the request. */
    private Intent askFor(int button, boolean grant) {
        // Each call clicks once, so each answer goes to a fresh permission request.
        home.findViewById(button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Called only to run pending work and drop any intent that came before the answer. The
        // result is ignored, so only the start after the answer is returned.
        next();
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Null when the request was denied, since then nothing starts.
        return next();
    }

    @Test
    public void buttonsOpenTheirScreensAndTheBannerHolderHides() {
        home = start(MainActivity.class);
        // Closes the first-start language dialog so that it does not sit over the buttons.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(SettingActivity.class.getName(), opens(R.id.settingBtn));
        assertEquals(ThemeActivity.class.getName(), opens(R.id.themeBtn));
        assertEquals(ShopActivity.class.getName(), opens(R.id.shopBtn));
        home.findViewById(R.id.moreAppsBtn).performClick();
        Intent more = next();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Uri.parse(app.getString(R.string.moreAppsLink)), more.getData());

        RelativeLayout banner = home.findViewById(R.id.BannerHolder);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The holder keeps an AdView child even while it stays hidden.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void calendarAndContactsOpenOnlyWithTheStoragePermission() {
        home = start(MainActivity.class);
        assertNull(askFor(R.id.calendarBtn, false));
        assertNull(askFor(R.id.contactsBtn, false));
        assertEquals(MonthActivity.class.getName(), askFor(R.id.calendarBtn, true).getComponent().getClassName());
        assertEquals(AppContactActivity.class.getName(), askFor(R.id.contactsBtn, true).getComponent().getClassName());
    }

    private Dialog pickInDialog(int language, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Selects the language row by its adapter position, then presses the given button. Either
        // button must close the dialog.
        row(dialog.findViewById(R.id.recyclerViewLanguage), language).performClick();
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstStartDialogChangesTheLanguageAndRestartsHomeInIt() {
        home = start(MainActivity.class);
        // Position 1 is the row that stores "de", as the next line checks.
        Dialog dialog = pickInDialog(1, R.id.pickBtn);
        assertEquals("de", app.getSharedPreferences("Locale", 0).getString("Language", null));
        Intent restart = homeRestart();

        // Starting from the restart intent builds home again, now with the new language.
        home = start(MainActivity.class, restart);
        assertEquals("Kalender", text(((ViewGroup) home.findViewById(R.id.calendarBtn)).getChildAt(0)));
        // Still the same dialog object, so the restarted home did not show the language dialog
        // again.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancellingOrKeepingTheLanguageChangesNothing() {
        home = start(MainActivity.class);
        pickInDialog(1, R.id.cancelBtn);
        // FirstUseLanguage is set to true before home starts a second time, and the second pick
        // uses position 0.
        prefs(".App").edit().putBoolean("FirstUseLanguage", true).apply();
        home = start(MainActivity.class);
        pickInDialog(0, R.id.pickBtn);
        assertFalse(app.getSharedPreferences("Locale", 0).contains("Language"));
        // Neither the cancel nor picking position 0 stores a language or starts a screen.
        assertNull(next());
    }
}
