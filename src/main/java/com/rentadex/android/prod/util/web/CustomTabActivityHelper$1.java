package com.rentadex.android.prod.util.web;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

/**
 * The connection a screen binds the Custom Tabs service with: it keeps the bound client and a
 * warmed-up session in the helper and tells the helper's callback; losing the service clears them.
 */
public class CustomTabActivityHelper$1 extends CustomTabsServiceConnection {
    public final CustomTabActivityHelper helper;

    public CustomTabActivityHelper$1(CustomTabActivityHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        helper.mClient = client;
        client.warmup(0L);
        helper.mCustomTabsSession = client.newSession(null);
        if (helper.mConnectionCallback != null) {
            helper.mConnectionCallback.onCustomTabsConnected(null);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.mClient = null;
        helper.mCustomTabsSession = null;
        if (helper.mConnectionCallback != null) {
            helper.mConnectionCallback.onCustomTabsDisconnected();
        }
    }
}
