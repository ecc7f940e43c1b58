/*
 * Describes a notification dot on a home tab; post publishes one through BusDriver with the fixed
 * values set by the no-argument constructor.
 */
package com.rentadex.android.prod.events;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.HomeTabs;

public class TabNotificationEvent
{
    public final HomeTabs mTab;
    public final boolean mAnimate;
    public final int mColor;
    public final boolean mShow;

    /**
     * The values never vary: the PROFILE tab, the notification dot color resource, no animation
     * and mShow false.
     */
    public TabNotificationEvent()
    {
        mTab = HomeTabs.PROFILE;
        mAnimate = false;
        mColor = R.color.notification_dot_color;
        mShow = false;
    }

    public static void post()
    {
        BusDriver.post( new TabNotificationEvent() );
    }
}
