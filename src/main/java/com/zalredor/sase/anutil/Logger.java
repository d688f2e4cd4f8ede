/*
 * Static front for android.util.Log and System.out, gated by a global enabled flag and a minimum
 * level. Nothing is printed until setEnabled(true) is called. After that, each method compares
 * level with its Log priority (VERBOSE through ASSERT), or with LEVEL_1 for the print methods. The
 * *Caller variants replace the tag with the calling class, method and line, taken from the current
 * stack.
 */
package com.zalredor.sase.anutil;

import android.util.Log;

public class Logger {
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_6 = 6;
    public static final int LEVEL_7 = 7;
    public static final String TAG = "SaseLite";
    public static final String COLON_SEPARATOR = ":";
    public static final String PIPE_SEPARATOR = "|";
    public static final String STACK_FORMAT = "%s.%s(L:%d)";

    /**
     * Off by default, so every method stays silent until setEnabled(true) is called.
     */
    private static boolean enabled = false;
    /**
     * Minimum priority to emit, compared with Log's constants. The default of 1 is below VERBOSE,
     * so every call passes once logging is enabled. For example, setLevel(Log.WARN) keeps warn,
     * error and wtf and drops verbose, debug and info. The print methods stop too, since they need
     * level ≤ 1.
     */
    private static int level = 1;

    /**
     * Throws even when reached by reflection, so the class is never instantiated.
     */
    private Logger() {
        throw new AssertionError();
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static String getCallerTag() {
        // Index 5 counts frames from the top of the current stack. It selects the caller of the
        // public *Caller method only while the call chain through getCallerTag keeps its present
        // depth; adding a wrapper in between shifts the reported frame.
        return formatCaller(getStackTraceElement(5));
    }

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int lvl) {
        level = lvl;
    }

    public static StackTraceElement getStackTraceElement(int index) {
        return Thread.currentThread().getStackTrace()[index];
    }

    private static String formatCaller(StackTraceElement stackTraceElement) {
        String className = stackTraceElement.getClassName();
        // Keeps only the simple class name, so "com.example.Foo" gives "Foo" and a tag reads
        // "SaseLite|Foo.bar(L:42)".
        className = className.substring(className.lastIndexOf(".") + 1);

        return TAG + '|' + String.format(STACK_FORMAT,
                className,
                stackTraceElement.getMethodName(),
                stackTraceElement.getLineNumber());
    }

    public static void verbose(String tag, String msg) {
        if (enabled && level <= Log.VERBOSE) {
            // String.valueOf prints a null msg as "null" instead of failing.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void debugCaller(String msg) {
        if (enabled && level <= Log.DEBUG) {
            Log.d(getCallerTag(), String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled && level <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (enabled && level <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void infoCaller(String msg) {
        if (enabled && level <= Log.INFO) {
            Log.i(getCallerTag(), String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled && level <= Log.WARN) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void warnCaller(String msg) {
        if (enabled && level <= Log.WARN) {
            Log.w(getCallerTag(), String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (enabled && level <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void errorCaller(String msg) {
        if (enabled && level <= Log.ERROR) {
            Log.e(getCallerTag(), String.valueOf(msg));
        }
    }

    public static void wtf(String tag, String msg) {
        if (enabled && level <= Log.ASSERT) {
            Log.wtf(tag, String.valueOf(msg));
        }
    }

    public static void wtfCaller(String msg) {
        if (enabled && level <= Log.ASSERT) {
            Log.wtf(getCallerTag(), String.valueOf(msg));
        }
    }

    /**
     * The print methods write to standard output, not logcat, and only when level is LEVEL_1 or
     * lower.
     */
    public static void printVerbose(String str) {
        if (enabled && level <= LEVEL_1) {
            System.out.print(str);
        }
    }

    public static void printFormatted(String msg) {
        if (enabled && level <= LEVEL_1) {
            System.out.printf("%s", msg);
        }
    }

    public static void printLine(String str) {
        if (enabled && level <= LEVEL_1) {
            System.out.println(str);
        }
    }

    public static void printObject(Object obj) {
        if (enabled && level <= LEVEL_1) {
            System.out.print(obj);
        }
    }

    public static void printlnObject(Object obj) {
        if (enabled && level <= LEVEL_1) {
            System.out.println(obj);
        }
    }

    private static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }


}
