/*
 * Drives the theme screen: a category click swaps the category list for that category's grid, a
 * tile click moves the check mark, and saving stores ThemePos and restarts home in the new
 * colours. Locked themes 3-5 show watched/needed counts read from the .Themes preferences, and
 * buying the first product unlocks them until the purchase is lost. The themes field holds
 * whichever screen was last started, since locks() replaces it.
 */
package com.dorrinia.rememberton_template.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.MainActivity;
import com.dorrinia.rememberton_template.activity.ThemeActivity;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ThemeTest extends HomeTest {

    private ThemeActivity themes;

    /**
     * Clicks category row position, checks that its grid replaced the category list, and returns
     * the grid.
     */
    private RecyclerView category(int position) {
        row(themes.findViewById(R.id.themeCategoriesRV), position).performClick();
        RecyclerView grid = themes.findViewById(R.id.themeRV);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, themes.findViewById(R.id.themeCategoriesRV).getVisibility());
        return grid;
    }

    /** "watched/needed" of the locked themes 3-5 (the second category), "-" where unlocked. */
    private String locks() {
        // A new screen on each call, kept in themes so the test can go on using it.
        themes = start(ThemeActivity.class);
        RecyclerView grid = category(1);
        StringBuilder locks = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            View tile = row(grid, i);
            // A tile whose lock holder is visible gives its key number text; any other tile gives
            // "-".
            locks.append(tile.findViewById(R.id.lockHolder).getVisibility() == View.VISIBLE
                    ? text(tile.findViewById(R.id.keyNumberTV)) : "-").append(' ');
        }
        return locks.toString().trim();
    }

    @Test
    public void freeThemeIsSavedAndEveryScreenUsesItAfterTheRestart() {
        themes = start(ThemeActivity.class);
        RecyclerView grid = category(0);
        row(grid, 1).performClick();
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.check_mark).getVisibility());
        assertEquals(View.INVISIBLE, row(grid, 0).findViewById(R.id.check_mark).getVisibility());
        // Discard inside a grid goes back to the category list.
        themes.findViewById(R.id.discardBtn).performClick();
        assertEquals(View.VISIBLE, themes.findViewById(R.id.themeCategoriesRV).getVisibility());

        themes.findViewById(R.id.saveBtn).performClick();
        assertEquals(1, prefs(".Themes").getInt("ThemePos", 0));
        Intent restart = homeRestart();
        MainActivity home = start(MainActivity.class, restart);
        // Theme 1's header colour, 0xFF43A047, shows on home after the restart and on a new theme
        // screen.
        assertEquals(0xFF43A047, ((ColorDrawable) home.findViewById(R.id.headerTitle).getBackground()).getColor());
        themes = start(ThemeActivity.class);
        assertEquals(0xFF43A047, ((ColorDrawable) themes.findViewById(R.id.headerTitle).getBackground()).getColor());
        assertEquals(1, ThemeChanger.sTheme);
    }

    @Test
    public void lockedThemeShowsItsCountAndItsVideoAnswersThatNoAdIsThere() {
        SharedPreferences prefs = prefs(".Themes");
        prefs.edit().putInt("ThemeLockNum_3", 2).putInt("ThemeWatchedNum_3", 1)
                .putInt("ThemeLockNum_4", 1).putInt("ThemeWatchedNum_4", 1).putInt("ThemeLockNum_5", 2).apply();
        // Theme 3 needs 2 with 1 watched, so "1/2"; theme 4 needs 1 with 1 watched and shows as
        // unlocked, "-"; theme 5 needs 2 with none watched, "0/2".
        assertEquals("1/2 - 0/2", locks());

        RecyclerView grid = themes.findViewById(R.id.themeRV);
        row(grid, 0).performClick();
        // With no ad loaded, watching shows the no-ads toast, adds no view to theme 3 and keeps
        // the dialog open.
        ShadowDialog.getLatestDialog().findViewById(R.id.watchADHolder).performClick();
        assertEquals(app.getString(R.string.no_ads_text), ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs.getInt("ThemeWatchedNum_3", 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void buyingTheThemesUnlocksAllLockedOnesAndLosingItLocksThemAgain() throws Exception {
        start(MainActivity.class);
        SharedPreferences prefs = prefs(".Themes");
        prefs.edit().putInt("ThemeLockNum_3", 2).putInt("ThemeLockNum_4", 1).putInt("ThemeLockNum_5", 2).apply();
        String unlockThemes = app.getResources().getStringArray(R.array.in_app_ids)[0];

        purchase(unlockThemes, true);
        assertEquals("- - -", locks());
        purchase(unlockThemes, false);
        // Once the purchase is lost, each theme shows 0 watched against the needs set above: 2, 1
        // and 2.
        assertEquals("0/2 0/1 0/2", locks());
    }
}
