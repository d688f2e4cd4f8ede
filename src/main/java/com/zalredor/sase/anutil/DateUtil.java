/*
 * Turns epoch milliseconds into display text.
 */
package com.zalredor.sase.anutil;

import java.text.SimpleDateFormat;

public class DateUtil {

    /**
     * Formats epoch milliseconds in the device's time zone, e.g. "2024-05-01 09:30:00".
     */
    public static String formatDate(long millis) {
        // A new formatter is built on each call, so no formatter is shared between calls. HH is
        // the 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(millis);
    }
}
