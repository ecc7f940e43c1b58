/*
 * An event with no data; its constructor is private, so post is the only way to publish one.
 */
package com.rentadex.android.prod.events;

public class FragmentRefreshEvent
{
    private FragmentRefreshEvent()
    {

    }

    public static void post()
    {
        FragmentRefreshEvent p = new FragmentRefreshEvent();
        BusDriver.BUS.post( p );
    }
}
