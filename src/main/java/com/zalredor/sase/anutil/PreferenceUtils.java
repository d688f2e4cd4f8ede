/*
 * Thin wrapper over the private SharedPreferences file named config. The instance is cached in a
 * static field on first use, so later calls ignore the context they pass. Writes use apply, which
 * updates memory at once and persists to disk in the background.
 */
package com.zalredor.sase.anutil;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private static SharedPreferences prefs;

    public static final String CONFIG_NAME = "config";

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defvalue) {
        return getPrefs(context).getString(key, defvalue);
    }
}
