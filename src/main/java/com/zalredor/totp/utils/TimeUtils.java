/*
 * Plain unit conversions for time values.
 */
package com.zalredor.totp.utils;

/** Converts between the seconds of time steps and the milliseconds of clocks. */
public class TimeUtils {

    public static long secondsToMillis(long seconds) {
        return seconds * 1000;
    }

    public static long millisToSeconds(long millis) {
        // Integer division truncates toward zero: 1999 gives 1, and -1999 gives -1.
        return millis / 1000;
    }
}
