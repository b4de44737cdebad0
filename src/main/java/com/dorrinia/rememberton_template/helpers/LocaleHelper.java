package com.dorrinia.rememberton_template.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app language, a code from R.array.languagesProgrammer stored under "Locale" /
 * "Language" (default "en").
 */
public class LocaleHelper {

    /**
     * Returns a context whose resources resolve in the given language.
     */
    public static Context wrap(Context base, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    /**
     * Sets the stored language on the activity's resources; called before setContentView.
     */
    public static void setAppLocale(Activity activity) {
        String languageCode = activity.getSharedPreferences("Locale", Context.MODE_PRIVATE)
                .getString("Language", "en");
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
