/*
 * An empty marker event; its constructor is private, so it is only published on the shared bus
 * through post.
 */
package com.rentadex.android.prod.events;

public class ShowCurrencyProgressEvent
{
    private ShowCurrencyProgressEvent()
    {
    }

    public static void post()
    {
        ShowCurrencyProgressEvent r = new ShowCurrencyProgressEvent();
        BusDriver.BUS.post( r );
    }
}
