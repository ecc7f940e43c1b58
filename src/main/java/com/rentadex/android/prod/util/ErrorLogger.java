package com.rentadex.android.prod.util;

import android.util.Log;

import com.rentadex.android.prod.metrics.Analytics;

/**
 * The app's error logger: error() writes the throwable or message to the log; analyticsError()
 * logs an analytics event that failed to send as an Analytics.AnalyticsException naming the event.
 */
public final class ErrorLogger {

    private static final String TAG = "RentaDex";

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void analyticsError(String event, Exception e) {
        error(new Analytics.AnalyticsException(event, e));
    }
}
