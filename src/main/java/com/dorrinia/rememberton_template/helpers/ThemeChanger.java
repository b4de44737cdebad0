package com.dorrinia.rememberton_template.helpers;

import android.app.Activity;

import com.dorrinia.rememberton_template.R;

/**
 * Holds the chosen theme index and sets its style on each activity before its views are made.
 */
public class ThemeChanger {

    public static int sTheme;

    private static final int[] THEMES = {R.style.AppTheme_0, R.style.AppTheme_1, R.style.AppTheme_2,
            R.style.AppTheme_3, R.style.AppTheme_4, R.style.AppTheme_5};

    public static void onActivityCreateSetTheme(Activity activity) {
        activity.setTheme(THEMES[sTheme]);
    }
}
