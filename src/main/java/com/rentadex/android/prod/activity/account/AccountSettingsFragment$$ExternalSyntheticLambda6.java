package com.rentadex.android.prod.activity.account;

import com.rentadex.android.prod.activity.HomeTabs;
import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.events.TabNotificationEvent;

/**
 * Posts a new TabNotificationEvent on BusDriver's shared bus, reaching every subscriber registered
 * at that moment.
 */
public final /* synthetic */ class AccountSettingsFragment$$ExternalSyntheticLambda6 implements Runnable {
    @Override
    public final void run() {
        HomeTabs.Companion companion = HomeTabs.Companion;
        TabNotificationEvent event = new TabNotificationEvent();
        BusDriver.BUS.post(event);
    }
}
