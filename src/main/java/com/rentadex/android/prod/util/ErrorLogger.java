package com.rentadex.android.prod.util;

import android.util.Log;

/**
 * The app's error logger: error() writes the throwable or message to the log.
 */
public final class ErrorLogger {

    private static final String TAG = "RentaDex";

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
