/*
 * An empty marker event; its constructor is private, so it is only published on the shared bus
 * through post.
 */
package com.rentadex.android.prod.events;

public class HideCurrencyProgressEvent
{
    private HideCurrencyProgressEvent()
    {
    }

    public static void post()
    {
        HideCurrencyProgressEvent r = new HideCurrencyProgressEvent();
        BusDriver.BUS.post( r );
    }
}
