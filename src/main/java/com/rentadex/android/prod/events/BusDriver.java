package com.rentadex.android.prod.events;

import com.rentadex.android.prod.util.ErrorLogger;
import com.squareup.otto.Bus;

public class BusDriver
{
    /**
     * One shared bus; every register, unregister and post goes through it.
     */
    public static final Bus BUS = new Bus();

    private BusDriver()
    {
    }

    public static void register( Object o )
    {
        BUS.register( o );
    }

    public static void post( Object event )
    {
        BUS.post( event );
    }

    /**
     * Unregister failures, such as an object never registered, go to ErrorLogger.error instead of
     * propagating.
     */
    public static void unregister( Object o )
    {
        try
        {
            BUS.unregister( o );
        }
        catch ( Exception e )
        {
            ErrorLogger.error( e );
        }
    }
}
