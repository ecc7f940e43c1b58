// Stand-in for com.rallelio.merchant.ButtonMerchant, the entry point of the (renamed) Button
// merchant SDK, which no registry serves. It keeps the attribution token that an incoming link
// or the install referrer carries (query parameter btn_ref) on this device. Button's servers are
// not called, so there is never a deferred post-install link.
package com.rallelio.merchant;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class ButtonMerchant {
    private static final String PREFERENCES = "com.rallelio.merchant";
    private static final String KEY_ATTRIBUTION_TOKEN = "btn_ref";

    private ButtonMerchant() {
    }

    public static void trackIncomingIntent(Context context, Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data != null && data.isHierarchical()) {
            setAttributionToken(context, data.getQueryParameter(KEY_ATTRIBUTION_TOKEN));
        }
    }

    public static String getAttributionToken(Context context) {
        return preferences(context).getString(KEY_ATTRIBUTION_TOKEN, null);
    }

    public static void handlePostInstallIntent(Context context, PostInstallIntentListener listener) {
        listener.onResult(null, null);
    }

    /** Keeps a non-empty token; null or empty leaves the stored one. */
    public static void setAttributionToken(Context context, String token) {
        if (token != null && !token.isEmpty()) {
            preferences(context).edit().putString(KEY_ATTRIBUTION_TOKEN, token).apply();
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
