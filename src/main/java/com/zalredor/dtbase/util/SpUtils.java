/*
 * Wraps one SharedPreferences file with typed getters and setters. Every call looks the file up
 * again through DataRepository.sApplication, so that application must be set before any use.
 * Writes use apply, so they reach memory at once and disk later. Byte arrays are stored as Base64
 * strings, the named user values default to empty text or false, and clear removes everything
 * except a fixed list of keys.
 */
package com.zalredor.dtbase.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.sase.anutil.AppConstants;
import com.zalredor.sase.anutil.PreferenceUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The app's settings and the signed-in user's data, in the "config" prefs file.
 */
public class SpUtils {

    /**
     * Kept by clear(): the company the user signs in to, the privacy consent, this device and the
     * server settings.
     */
    private static final List<String> KEPT_KEYS = Arrays.asList(AppConstants.CROP_CODE_KEY,
            AppConstants.CORP_HOST_KEY, AppConstants.SP_HOST_KEY, AppConstants.PRIVACY_KEY, AppConstants.IGNORE_SSL_KEY,
            "device_id");

    /**
     * No instance is cached; the same file name and mode are passed on every call.
     */
    private static SharedPreferences prefs() {
        return DataRepository.sApplication.getSharedPreferences(PreferenceUtils.CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static byte[] getBytes(String key) {
        String value = getString(key, null);
        // Returns null when the key is absent, so callers can tell missing data from an empty
        // array; NO_WRAP matches the flag that putBytes uses.
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    public static void putBytes(String key, byte[] value) {
        putString(key, Base64.encodeToString(value, Base64.NO_WRAP));
    }

    /**
     * An empty string, not null, signals that nothing is stored.
     */
    public static String getAccessToken() {
        return getString(AppConstants.ACCESS_TOKEN_KEY, "");
    }

    public static String getCorpCode() {
        return getString(AppConstants.CROP_CODE_KEY, "");
    }

    public static String getDomain() {
        return getString(AppConstants.DOMAIN_KEY, "");
    }

    public static String getSourceId() {
        return getString(AppConstants.SOURCE_ID_KEY, "");
    }

    public static String getUserName() {
        return getString(AppConstants.USER_NAME_KEY, "");
    }

    public static boolean isPrivacyAgreed() {
        return getBoolean(AppConstants.PRIVACY_KEY, false);
    }

    /** The company's server, as get_host answered it. */
    public static void saveHost(String host) {
        putString(AppConstants.CORP_HOST_KEY, host);
    }

    public static String getBaseUrl() {
        return getString(AppConstants.CORP_HOST_KEY, "");
    }

    /** Removes the user's data; the company code, its host, the consent and the settings stay. */
    public static void clear() {
        // One editor collects every removal, so they all take effect together in a single apply.
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : prefs().getAll().keySet()) {
            // Keys are compared exactly against KEPT_KEYS: a key like device_id survives, and any
            // key outside the list is removed.
            if (!KEPT_KEYS.contains(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
