package com.rentadex.android.prod.util;

import android.app.Activity;
import android.view.View;

/**
 * The soft-keyboard helpers under the name the older screens use; the work is done by the
 * helpers in SoftKeyboardKt.
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    public static void hideSoftKeyboard(Activity activity) {
        SoftKeyboardKt.hideSoftKeyboard(activity);
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        SoftKeyboardKt.hideSoftKeyboard(activity, view);
    }

    public static void showSoftKeyboard(Activity activity) {
        if (activity != null) {
            SoftKeyboardKt.showSoftKeyboard(activity);
        }
    }
}
