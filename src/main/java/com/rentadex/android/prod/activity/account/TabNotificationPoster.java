/*
 * Posts a new TabNotificationEvent on the shared event bus when run; sign-out schedules it one
 * second later.
 */
package com.rentadex.android.prod.activity.account;

import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.events.TabNotificationEvent;

public final class TabNotificationPoster implements Runnable {
    @Override
    public final void run() {
        TabNotificationEvent event = new TabNotificationEvent();
        BusDriver.BUS.post(event);
    }
}
