/*
 * Reads and writes one private preferences file. The boolean calls take a context. The string
 * calls use the application context stored by init, so init must have run first; BaseInActivity
 * does this in onCreate. Writes use apply, so they return before the disk write finishes.
 */
package com.xiao.library.utli;

import android.content.Context;
import android.content.SharedPreferences;

/** SharedPreferences helper; the context-free forms use the application context given to init. */
public final class PreferencesUtils {
    private static final String NAME = "preferences";
    private static Context appContext;

    private PreferencesUtils() {
    }

    public static void init(Context context) {
        // Only the application context is kept, so this static field never holds on to an
        // activity.
        appContext = context.getApplicationContext();
    }

    static Context getContext() {
        return appContext;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        return prefs(appContext).getString(key, null);
    }

    public static void putString(String key, String value) {
        prefs(appContext).edit().putString(key, value).apply();
    }
}
