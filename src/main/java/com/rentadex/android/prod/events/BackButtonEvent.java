/*
 * Immutable event that carries one HomeTabs value, selectedTab, to its bus subscribers.
 */
package com.rentadex.android.prod.events;

import com.rentadex.android.prod.activity.HomeTabs;

public class BackButtonEvent
{
    public final HomeTabs selectedTab;

    public BackButtonEvent( HomeTabs tab )
    {
        selectedTab = tab;
    }
}
