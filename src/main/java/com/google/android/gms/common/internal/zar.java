package com.google.android.gms.common.internal;

import android.util.Log;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's logger (the code names it by this library-internal name). error() writes the
 * throwable or message to the log; setOnce() keeps the first upstream of an observer and reports a second one.
 */
public final class zar {

    private static final String TAG = "RentaDex";

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static boolean setOnce(AtomicReference<Disposable> upstream, Disposable next, Class<?> observer) {
        return EndConsumerHelper.setOnce(upstream, next, observer);
    }
}
