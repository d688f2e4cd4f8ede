/*
 * Keeps security and connection settings in a private SharedPreferences file named
 * "security_config", looked up from App.instance on every call, so App.instance must be set before
 * any method here runs. Typed get and put helpers write with apply(), which updates the in-memory
 * values at once and saves to disk in the background. Toggles for pattern, track, fingerprint and
 * face ID are booleans under AuthKeys names that default to false. Two mode keys store an enum
 * constant's name; their setters stop the automatic and manual modes from replacing a mode the
 * user picked by clicking, and their readers count the auto and click-open names as on.
 */
package com.zalredor.dtsafe;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.common.BrizooConfigSwitchEnum;

public class SecurityConfig {

    public static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void setPatternAuth(boolean enable) {
        putBoolean(AuthKeys.PATTERN_AUTH, enable);
    }

    public static void setPatternTrack(boolean enable) {
        putBoolean(AuthKeys.PATTERN_TRACK, enable);
    }

    public static boolean isAutoPaConnect() {
        final String autoConnectMode = getString(AuthKeys.AUTO_PA_CONNECT_KEY, "");
        // Only the AutoPa and ClickOpenPa names give true; the empty default, ManualPa,
        // ClickClosePa or any other stored string gives false.
        return BrizooConfigSwitchEnum.AutoPa.name().equals(autoConnectMode) || BrizooConfigSwitchEnum.ClickOpenPa.name().equals(autoConnectMode);
    }

    public static boolean isFaceIdAuth() {
        return getBoolean(AuthKeys.FACE_ID_AUTH, false);
    }

    public static boolean isFingerprintAuth() {
        return getBoolean(AuthKeys.FINGERPRINT_AUTH, false);
    }

    public static boolean isPatternAuth() {
        return getBoolean(AuthKeys.PATTERN_AUTH, false);
    }

    public static boolean isPatternTrack() {
        return getBoolean(AuthKeys.PATTERN_TRACK, false);
    }

    public static void clearAuthConfig() {
        // Each removal uses its own editor and apply(); the pattern, track, fingerprint and face
        // ID toggles and both mode keys stay in place.
        getPreferences().edit().remove(AuthKeys.BACK_FINGERPRINT_AUTH).apply();
        getPreferences().edit().remove(AuthKeys.SPLASH_FINGER_AUTH).apply();
        getPreferences().edit().remove(AuthKeys.PATTERN_AUTH_TIMES).apply();
    }

    private static SharedPreferences getPreferences() {
        return App.instance.getSharedPreferences("security_config", Context.MODE_PRIVATE);
    }

    /**
     * defaultValue is unboxed, so passing null throws NullPointerException; the same holds for
     * value in putLong.
     */
    public static Long getLong(String key, Long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public static void putLong(String key, Long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static void clearAll() {
        // Removes every key in the file, including both mode keys, so after this the mode setters
        // accept any mode again.
        getPreferences().edit().clear().apply();
    }

    /**
     * @return true为开启自动GA，false为关闭
     */
    public static boolean isAutoGaConnect() {
        final String autoGaMode = getString(AuthKeys.AUTO_GA_CONNECT_KEY, "");
        // Same rule as isAutoPaConnect, applied to AUTO_GA_CONNECT_KEY: only AutoGa or ClickOpenGa
        // gives true.
        return BrizooConfigSwitchEnum.AutoGa.name().equals(autoGaMode) || BrizooConfigSwitchEnum.ClickOpenGa.name().equals(autoGaMode);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void removeKey(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public static void setFingerprintAuth(boolean enable) {
        putBoolean(AuthKeys.FINGERPRINT_AUTH, enable);
    }

    public static void setFaceIdAuth(boolean enable) {
        putBoolean(AuthKeys.FACE_ID_AUTH, enable);
    }

    public static void clearPatternAuth() {
        removeKey(AuthKeys.PATTERN_AUTH);
    }

    public static void clearPatternAuthAndTrack() {
        removeKey(AuthKeys.PATTERN_AUTH);
        removeKey(AuthKeys.PATTERN_TRACK);
    }

    // 用户手动开关后，不再被 AutoPa / ManualPa 覆盖
    public static void setAutoPaMode(BrizooConfigSwitchEnum mode) {
        final String lastActiveMode = getString(AuthKeys.AUTO_PA_CONNECT_KEY, "");
        // Example: with ClickClosePa stored and mode AutoPa, this returns without writing; with
        // mode ClickOpenPa the check fails and the new value is written.
        if (!"".equals(lastActiveMode) && BrizooConfigSwitchEnum.ClickClosePa.name().equals(lastActiveMode)
                && (BrizooConfigSwitchEnum.AutoPa.equals(mode) || BrizooConfigSwitchEnum.ManualPa.equals(mode))) {
            return;
        }
        if (!"".equals(lastActiveMode) && BrizooConfigSwitchEnum.ClickOpenPa.name().equals(lastActiveMode)
                && (BrizooConfigSwitchEnum.AutoPa.equals(mode) || BrizooConfigSwitchEnum.ManualPa.equals(mode))) {
            return;
        }
        // Reached when nothing is stored, when AutoPa or ManualPa is stored, or when mode is
        // itself a click value; the two click values always overwrite, so the user can switch
        // between open and close. A null mode throws here on name().
        putString(AuthKeys.AUTO_PA_CONNECT_KEY, mode.name());
    }

    // 用户手动开关后，不再被 AutoGa / ManualGa 覆盖
    public static void setAutoGaMode(BrizooConfigSwitchEnum mode) {
        final String lastActiveMode = getString(AuthKeys.AUTO_GA_CONNECT_KEY, "");
        // Mirrors setAutoPaMode on the GA key, e.g. ClickOpenGa stored and mode ManualGa returns
        // without writing.
        if (!"".equals(lastActiveMode) && BrizooConfigSwitchEnum.ClickCloseGa.name().equals(lastActiveMode)
                && (BrizooConfigSwitchEnum.AutoGa.equals(mode) || BrizooConfigSwitchEnum.ManualGa.equals(mode))) {
            return;
        }
        if (!"".equals(lastActiveMode) && BrizooConfigSwitchEnum.ClickOpenGa.name().equals(lastActiveMode)
                && (BrizooConfigSwitchEnum.AutoGa.equals(mode) || BrizooConfigSwitchEnum.ManualGa.equals(mode))) {
            return;
        }
        putString(AuthKeys.AUTO_GA_CONNECT_KEY, mode.name());
    }
}
