package com.google.android.gms.common.internal;

import android.util.Log;

/**
 * The app's logger (the code names it by this library-internal name). error() writes the
 * throwable or message to the log.
 */
public final class zar {

    private static final String TAG = "RentaDex";

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
