/*
 * Segment Properties subclass that keeps null entries out: every put and putValue overload routes
 * to the two methods that take an Object first, and these skip storing when the value is null.
 */
package com.rentadex.android.prod.metrics;

import com.segment.analytics.Properties;

public final class NullSafeProperties extends Properties
{
    @Override public final Object put( String key, Object value )
    {
        return put( value, key );
    }

    public final Object put( String keyObj, String keyString )
    {
        return put( ( Object ) keyObj, keyString );
    }

    public final void putValue_2( Object keyObj, String keyString )
    {
        putValue( keyObj, keyString );
    }

    /**
     * The argument order is value then key, the reverse of the map's put; a null on either side
     * returns null and stores nothing.
     */
    public final Object put( Object keyObj, String keyString )
    {
        return keyObj == null || keyString == null ? null : super.put( keyString, keyObj );
    }

    public final Properties putValue( Object keyObj, String keyString )
    {
        if ( keyObj != null )
        {
            super.putValue( keyString, keyObj );
        }
        return this;
    }

    public final Properties putValue( String keyObj, String keyString )
    {
        return putValue( ( Object ) keyObj, keyString );
    }
}
