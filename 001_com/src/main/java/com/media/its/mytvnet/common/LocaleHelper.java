/*
 * Chooses the app's UI language, stores it in default shared preferences, and applies it to a
 * Context, returning the Context callers should use from then on. The applying entry points funnel
 * into updateLocale, which saves the language first and then applies it by the method the running
 * API level supports; a saved value takes precedence over any fallback a caller passes.
 */
package com.media.its.mytvnet.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Helper class to manage app locale persistence and application.
 * This ensures that language selection survives app restart.
 */
public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    /**
     * Apply saved locale to context, falling back to the system language.
     */
    public static Context applySavedLocale(Context context) {
        String language = getPersistedLanguage(context, Locale.getDefault().getLanguage());
        return updateLocale(context, language);
    }

    /**
     * Apply saved locale to context, falling back to the given language.
     */
    public static Context setLocale(Context context, String language) {
        // The argument is only a fallback: if a language is already saved it wins, e.g. saved "vi"
        // with language "en" applies and re-saves "vi"; switching languages goes through
        // updateLocale directly.
        return updateLocale(context, getPersistedLanguage(context, language));
    }

    /**
     * Get current saved language code (e.g., "vi", "en").
     */
    public static String getSavedLanguage(Context context) {
        return getPersistedLanguage(context, Locale.getDefault().getLanguage());
    }

    /**
     * Update locale and persist the selection.
     */
    public static Context updateLocale(Context context, String language) {
        persistLanguage(context, language);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateLocaleApi24(context, language);
        } else {
            return updateLocaleLegacy(context, language);
        }
    }

    private static String getPersistedLanguage(Context context, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    private static void persistLanguage(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SELECTED_LANGUAGE, language);
        // apply() writes to disk asynchronously, though the in-memory preferences reflect the
        // change immediately.
        editor.apply();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateLocaleApi24(Context context, String language) {
        Locale locale = new Locale(language);
        // Locale.setDefault changes the JVM-wide default, which also changes what applySavedLocale
        // and getSavedLanguage use as their fallback.
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);

        // createConfigurationContext returns a new Context and leaves the passed one unchanged, so
        // callers must use the returned Context for localized resources.
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Context updateLocaleLegacy(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        // Older releases update the Resources in place, so the original context is returned
        // already carrying the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }
}
