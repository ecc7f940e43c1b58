/*
 * Writes debug and error messages to the Android log under one tag, and also reports exceptions to
 * Analytics.
 */
package com.rentadex.android.prod.util;

import android.util.Log;

import com.rentadex.android.prod.metrics.Analytics;

public class LogUtils {

  private static final String TAG_STRING = "RentaDex";

  public static void debug(String message) {
    Log.d(TAG_STRING, message);
  }

  public static void error(String message) {
    Log.e(TAG_STRING, message);
  }

  public static void error(Exception exception) {
    // A null exception is ignored, and a null message falls back to a fixed text.
    if (exception == null) {
      return;
    }

    Analytics.trackHandledException(exception);
    Log.e(TAG_STRING, exception.getMessage() != null ? exception.getMessage() : "Exception thrown", exception);
  }
}
