/*
 * Wraps Intent.setIdentifier, which exists only from Android Q, so callers reach it behind an SDK
 * check.
 */
package com.rentadex.android.prod.util;

import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.Q)
public final class IntentIdentifier {
    public static void setIdentifier(Intent intent, String bookingId) {
        intent.setIdentifier(bookingId);
    }
}
