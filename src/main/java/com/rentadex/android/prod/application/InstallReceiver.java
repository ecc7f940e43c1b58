/*
 * Receives install broadcasts, hands each intent to the Adjust and InstallReferrerReceiver
 * receivers, then stores the URL-decoded referrer extra under one key in a preferences file named
 * after the package; getInstallReferrer reads that value back.
 */
package com.rentadex.android.prod.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.rallelio.sdk.internal.receivers.InstallReferrerReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class InstallReceiver extends BroadcastReceiver {

    @SuppressWarnings("WeakerAccess")
    public static String getInstallReferrer(Context context) {
        context = context.getApplicationContext();

        SharedPreferences preferences = context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        // Returns an empty string when no broadcast has been stored yet; otherwise the decoded
        // referrer, or unknown or malformed.
        return preferences.getString("AdjustInstallReferrer", "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new AdjustReferrerReceiver().onReceive(context, intent);
        new InstallReferrerReceiver().onReceive(context, intent);

        // unknown marks a broadcast that carries no referrer extra.
        String referrer = "unknown";
        String encoded = intent.getStringExtra("referrer");

        if (encoded != null) {
            // Set before decoding so a failed decode leaves malformed; for example, a trailing %
            // in the value makes URLDecoder throw IllegalArgumentException.
            referrer = "malformed";

            try {
                referrer = URLDecoder.decode(encoded, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // referrer stays "malformed"
            }
        }

        // Same file and key that getInstallReferrer reads, so each broadcast overwrites the
        // previous value.
        SharedPreferences preferences = context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        preferences.edit()
                .putString("AdjustInstallReferrer", referrer)
                .apply();
    }
}
