package com.rentadex.android.prod.util;

import android.app.Activity;
import android.view.View;

import okhttp3.internal.concurrent.TaskLoggerKt;

/**
 * The soft-keyboard helpers under the name the older screens use; the work is done by the
 * helpers in TaskLoggerKt.
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    public static void hideSoftKeyboard(Activity activity) {
        TaskLoggerKt.hideSoftKeyboard(activity);
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        TaskLoggerKt.hideSoftKeyboard(activity, view);
    }

    public static void showSoftKeyboard(Activity activity) {
        if (activity != null) {
            TaskLoggerKt.showSoftKeyboard(activity);
        }
    }
}
