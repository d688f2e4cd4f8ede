/*
 * Thin wrappers that run the message through String.format and pass the result to Logger at the
 * matching level. Formatting happens before logging, so a pattern that does not match its
 * arguments throws instead of logging, and a literal % must be written as %%.
 */
package com.zalredor.dtsafe.log;

import com.zalredor.sase.anutil.Logger;

public class LogUtil {
    public static void info(String tag, String log, Object... param) {
        Logger.info(tag, String.format(log, param));
    }

    public static void debug(String tag, String log, Object... param) {

        Logger.debug(tag, String.format(log, param));
    }

    public static void warn(String tag, String log, Object... param) {
        Logger.warn(tag, String.format(log, param));
    }

    public static void error(String tag, String log, Object... param) {
        Logger.error(tag, String.format(log, param));
    }

}
