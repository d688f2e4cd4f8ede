package com.google.firebase.crashlytics.buildtools;

/** Error log of the build tools, written to standard error. */
public class Logger {

  public static void logE(String message, Throwable throwable) {
    System.err.println(message);
    if (throwable != null) {
      throwable.printStackTrace();
    }
  }
}
