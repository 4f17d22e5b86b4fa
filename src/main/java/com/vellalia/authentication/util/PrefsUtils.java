/*
 * Each call opens the same preferences file and reads or writes one key. Writes go through apply,
 * which updates memory at once and saves to disk in the background, so a read right after a save
 * sees the new value.
 */
package com.vellalia.authentication.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored state, kept in the "leyo_real_name" preferences file.
 */
public class PrefsUtils {
    private static final String PREF_NAME = "leyo_real_name";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0 here, and as false and "" below, so an unset value can't be
        // told apart from a stored zero, false or empty string.
        return prefs(context).getInt(key, 0);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void clearPrefs(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
