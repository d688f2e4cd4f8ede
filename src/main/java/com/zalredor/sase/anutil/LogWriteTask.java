/*
 * Runnable that appends one formatted entry to the log file named by LogUtils.logFileName under
 * the app's external files directory. Each entry is "[time]:" plus the timestamp, "-[version]:"
 * plus the app version and "-[msg]:" plus the message, ending in CRLF. Before writing, a file
 * larger than LogUtils.MAX_LOG_SIZE is deleted so logging restarts in an empty file. Errors go to
 * Logger.error and Sentry instead of the caller.
 */
package com.zalredor.sase.anutil;

import android.content.Context;

import io.sentry.Sentry;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

final class LogWriteTask implements Runnable {
    final String timestamp;
    final Context context;
    final String message;

    LogWriteTask(String timeStr, Context cxt, String msg) {
        this.timestamp = timeStr;
        this.context = cxt;
        this.message = msg;
    }

    @Override
    public void run() {
        StringBuffer logEntry = new StringBuffer();
        logEntry.append("[time]:").append(timestamp);
        logEntry.append("-[version]:").append(LogUtils.getAppVersionName(context));
        logEntry.append("-[msg]:").append(message).append("\r\n");
        File logFile = new File(context.getExternalFilesDir(null), LogUtils.logFileName);
        RandomAccessFile raf = null;
        try {
            if (!logFile.exists()) {
                if (logFile.getParentFile().mkdirs()) {
                    logFile.createNewFile();
                }
            } else {
                // Deleting is enough to restart the log, because the RandomAccessFile opened below
                // creates the file again.
                if (logFile.length() > LogUtils.MAX_LOG_SIZE) {//超过5m  删除重新写入
                    logFile.delete();
                }
            }
            raf = new RandomAccessFile(logFile.getPath(), "rwd");
            long totalLength = logFile.length();
            // Seeking to the current length makes the write an append.
            raf.seek(totalLength);
            raf.write(logEntry.toString().getBytes());
            raf.close();
        } catch (Exception e) {
            Logger.error("LogUtils", "saveLog: e:" + e.getMessage());
            Sentry.captureException(e);
        } finally {
            // a failed seek or write leaves the file open above
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    Sentry.captureException(e);
                }
            }
        }
    }
}
