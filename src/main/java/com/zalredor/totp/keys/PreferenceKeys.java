/*
 * Holds preference key names. SERVER_TIME_REDUCE names the clock offset, in seconds, that
 * TimeCounter.serverTimeMillis subtracts.
 */
package com.zalredor.totp.keys;

/** Keys used to access the application preferences. */
public class PreferenceKeys {

    public static final String USER_KEY ="userkey";

    public static final String SERVER_TIME_REDUCE ="server_time_reduce";

    public static final String ISUSE ="isuse";

    public static final String COM_AUTH_TOTP ="com_auth_totp";
}
