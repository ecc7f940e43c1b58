/*
 * Carries an ActionBar over the shared Otto bus; post wraps the bar in a new event and publishes
 * it.
 */
package com.rentadex.android.prod.events;

import androidx.appcompat.app.ActionBar;

public class ActionBarUpdateEvent
{
    public final ActionBar mActionBar;

    public ActionBarUpdateEvent( ActionBar bar )
    {
        mActionBar = bar;
    }

    public static void post( ActionBar bar )
    {
        BusDriver.BUS.post( new ActionBarUpdateEvent( bar ) );
    }
}
