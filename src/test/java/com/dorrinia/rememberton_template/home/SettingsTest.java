/*
 * Drives the settings screen and the screens it opens by clicking their views. It then checks the
 * intents that result, the locale kept in shared preferences and which activities finish. A
 * language is stored, and home restarted in it, only when a new pick is saved.
 */
package com.dorrinia.rememberton_template.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.LanguageActivity;
import com.dorrinia.rememberton_template.activity.MainActivity;
import com.dorrinia.rememberton_template.activity.PrivacyPolicyActivity;
import com.dorrinia.rememberton_template.activity.SettingActivity;

import org.junit.Test;

public class SettingsTest extends HomeTest {

    @Test
    public void rateShareLanguagePrivacyAndBack() {
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.rateBtn).performClick();
        Intent rate = next();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens the rate link itself as the data of a VIEW intent.
        assertEquals(Uri.parse(app.getString(R.string.rateLink)), rate.getData());

        settings.findViewById(R.id.shareBtn).performClick();
        // Sharing goes through a chooser: its title is the share text, and its wrapped SEND intent
        // carries the same rate link as text.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.shareLinkText), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.rateLink), share.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(R.id.languagesBtn).performClick();
        // These two buttons are only checked to start the right screen, by class name.
        assertEquals(LanguageActivity.class.getName(), nextScreen());
        settings.findViewById(R.id.privacyPolicyBtn).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), nextScreen());

        settings.findViewById(R.id.discardBtn).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void privacyPolicyLinksOpenAndBackReturnsToSettings() {
        SettingActivity settings = start(SettingActivity.class);
        PrivacyPolicyActivity policy = start(PrivacyPolicyActivity.class);
        // Each text must use LinkMovementMethod, without which its spans would not react to
        // touches, and must hold exactly one URLSpan; clicking that span must start a VIEW intent
        // for the span's own URL.
        for (int id : new int[]{R.id.txtPrivacyPolicyBody, R.id.txtPrivacyPolicyLink}) {
            TextView text = policy.findViewById(id);
            assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
            URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
            assertEquals(1, links.length);
            links[0].onClick(text);
            Intent view = next();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[0].getURL(), view.getDataString());
        }

        policy.findViewById(R.id.discardBtn).performClick();
        assertTrue(policy.isFinishing());
        // Discard on the policy screen finishes only that screen; the earlier settings screen
        // stays alive.
        assertFalse(settings.isFinishing());
    }

    /**
     * Starts a fresh language screen and clicks the picker row at index language, returning the
     * screen so the caller can save or discard; row 1 is German, so saving it stores "de".
     */
    private LanguageActivity pick(int language) {
        LanguageActivity screen = start(LanguageActivity.class);
        RecyclerView grid = screen.findViewById(R.id.recyclerViewLanguagePick);
        row(grid, language).performClick();
        return screen;
    }

    @Test
    public void savedLanguageIsStoredAndHomeRestartsInIt() {
        MainActivity oldHome = start(MainActivity.class);
        LanguageActivity screen = pick(1);
        screen.findViewById(R.id.saveBtn).performClick();
        // Mode 0 is MODE_PRIVATE; saving also finishes both the old home and the language screen.
        assertEquals("de", app.getSharedPreferences("Locale", 0).getString("Language", null));
        assertTrue(oldHome.isFinishing());
        assertTrue(screen.isFinishing());
        homeRestart();
        SettingActivity settings = start(SettingActivity.class);
        // After the home restart, screens come up in German, so the settings title reads
        // Einstellungen.
        assertEquals("Einstellungen", text(settings.findViewById(R.id.headerTitle)));
    }

    @Test
    public void leavingWithoutSavingOrPickingTheSameLanguageChangesNothing() {
        MainActivity home = start(MainActivity.class);
        LanguageActivity screen = pick(0);
        // Picking row 0 leaves the save button GONE, so there is nothing to save.
        assertEquals(View.GONE, screen.findViewById(R.id.saveBtn).getVisibility());
        // A second screen picks row 1 but discards: no language is stored, home keeps running and
        // no intent is started.
        pick(1).findViewById(R.id.discardBtn).performClick();
        assertFalse(app.getSharedPreferences("Locale", 0).contains("Language"));
        assertFalse(home.isFinishing());
        assertNull(next());
    }
}
