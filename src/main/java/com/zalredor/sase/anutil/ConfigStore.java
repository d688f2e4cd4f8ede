/*
 * Persists configuration and session JSON strings in one private SharedPreferences file named by
 * AppConstants.CONFIG_SP_NAME. Each public setter writes one key through putString, and each
 * getter reads that key through getString. A getter returns "" when its key was never written. All
 * access goes through getPrefs, which opens the file on first use and keeps it in a static field
 * for the rest of the process.
 */
package com.zalredor.sase.anutil;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStore {

    /**
     * Opened lazily from whichever Context calls first; later calls reuse it and ignore their own
     * Context.
     */
    private static SharedPreferences prefs;

    private static String getString(Context context, String key, String defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(key, defaultValue);
    }

    private static void putString(Context context, String key, String value) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // getter called right after a setter already sees the new value.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void setConfigKey(Context context, final String configJson) {
        putString(context, AppConstants.CONFIG_KEY, configJson);
    }

    public static void setCorpInfoLogin(Context context, final String corpInfoJson) {
        putString(context, AppConstants.CORP_INFO_LOGIN_KEY, corpInfoJson);
    }

    public static void setCorpInfoNoLogin(Context context, final String corpInfoJson) {
        putString(context, AppConstants.CORP_INFO_NO_LOGIN_KEY, corpInfoJson);
    }

    public static void setPortalToken(Context context, final String portalToken) {
        putString(context, AppConstants.PORTAL_TOKEN_KEY, portalToken);
    }

    private static SharedPreferences getPrefs(Context context) {
        if (null == prefs) {
            prefs = context.getSharedPreferences(AppConstants.CONFIG_SP_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void setModules(Context context, final String modulesJson) {
        putString(context, AppConstants.MODULES_KEY, modulesJson);
    }

    public static void setPaV3Config(Context context, final String corpInfoJson) {
        putString(context, AppConstants.PA_V3_CONFIG_KEY, corpInfoJson);
    }


    /**
     * Returns "" rather than null when the key is absent, so callers parsing the JSON must handle
     * the empty string.
     */
    public static String getConfigKey(Context context) {
        return getString(context, AppConstants.CONFIG_KEY, "");
    }

    public static String getCorpInfoLogin(Context context) {
        return getString(context, AppConstants.CORP_INFO_LOGIN_KEY, "");
    }

    public static String getCorpInfoNoLogin(Context context) {
        return getString(context, AppConstants.CORP_INFO_NO_LOGIN_KEY, "");
    }

    public static String getPortalToken(Context context) {
        return getString(context, AppConstants.PORTAL_TOKEN_KEY, "");
    }

    public static String getModules(Context context) {
        return getString(context, AppConstants.MODULES_KEY, "");
    }

    public static String getPaV3Config(Context context) {
        return getString(context, AppConstants.PA_V3_CONFIG_KEY, "");
    }
}
