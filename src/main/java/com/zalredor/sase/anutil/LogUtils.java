/*
 * Appends log lines to a file in the app's external files directory. logWithUser names the file
 * from the stored user name plus the DeviceId value. writeLogEntry stores that name in the static
 * logFileName and queues a LogWriteTask with a timestamp taken at call time. The task later reads
 * logFileName to pick the file. Because the name lives in one static field, it keeps whatever the
 * last call set, and a queued task writes to the name current when it runs.
 */
package com.zalredor.sase.anutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import io.sentry.Sentry;

import java.text.SimpleDateFormat;

public class LogUtils {
    private static final String DEFAULT_LOG_FILE_NAME = "log.log";
    private static final String TAG = "LogUtils";
    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes; LogWriteTask deletes a file larger than this before
     * appending.
     */
    static final int MAX_LOG_SIZE = 1024 * 1024 * 5;
    private static String USER_NAME_KEY = "user_name";
    private static String SOURCE_ID_KEY = "source_id";
    static String logFileName = DEFAULT_LOG_FILE_NAME;


    public static void logWithUser(String logEntry, Context context) {
        DeviceId deviceId = new DeviceId(context);
        String clientId = deviceId.getDeviceId();
        String logFileName = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // The local logFileName starts empty, so this branch always runs. The name is the stored
        // user name, or "no_login" when absent, followed by the device id: "no_login" plus a
        // 36-character UUID.
        if (TextUtils.isEmpty(logFileName)) {
            logFileName = sharedPreferences.getString(USER_NAME_KEY, "no_login");
            logFileName += clientId;
        }
        String sourceId = "";
        if (TextUtils.isEmpty(sourceId)) {
            sourceId = sharedPreferences.getString(SOURCE_ID_KEY, "");
        }
        // The name passed here is never empty, so writeLogEntry uses it ahead of sourceId.
        writeLogEntry(logEntry, logFileName, sourceId, context);
    }

    /**
     * userFileName 不为空时，直接写入，不需要参数
     */
    public static void writeLogEntry(String logEntry, String userFileName, String sourceId, Context context) {
        // A non-empty userFileName wins, then a non-empty sourceId. If both are empty, the
        // previous static name stays; it starts as "log.log".
        if (!TextUtils.isEmpty(userFileName)) {
            logFileName = userFileName;
        } else {
            if (!TextUtils.isEmpty(sourceId)) {
                logFileName = sourceId;
            }
        }
        // The timestamp is formatted here on the caller's thread, so it records when the entry was
        // logged, not when the pool runs the task.
        String timeStr = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(Long.valueOf(System.currentTimeMillis()));
        long startTime = System.currentTimeMillis();
        ThreadPools.execute(new LogWriteTask(timeStr, context, logEntry));
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName.replaceAll("V", "");
        } catch (Exception e) {
            e.printStackTrace();
            Sentry.captureException(e);
        }
        return versionName;
    }
}
