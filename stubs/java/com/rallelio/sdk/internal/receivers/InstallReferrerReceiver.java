// Stand-in for com.rallelio.sdk.internal.receivers.InstallReferrerReceiver (renamed Button SDK,
// not served): reads the install referrer broadcast and keeps its btn_ref as the attribution token.
package com.rallelio.sdk.internal.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rallelio.merchant.ButtonMerchant;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null) {
            return;
        }
        // The referrer is a URL-encoded query string, e.g. "utm_source=x&btn_ref=srctok-123".
        Uri uri = Uri.parse("referrer://install?" + Uri.decode(referrer));
        ButtonMerchant.setAttributionToken(context, uri.getQueryParameter("btn_ref"));
    }
}
