package com.rentadex.android.prod.metrics;

import com.segment.analytics.Properties;

public final class NullSafeProperties extends Properties
{
    /**
     * The key is cast to String, so a non-String key throws ClassCastException.
     */
    @Override public final Object put( Object key, Object value )
    {
        return put( value, ( String ) key );
    }

    @Override public final void putValue_2( Object keyObj, String keyString )
    {
        putValue( keyObj, keyString );
    }

    /**
     * Drops the pair and returns null when either the value or its key is null.
     */
    @Override public final Object put( Object keyObj, String keyString )
    {
        return keyObj == null || keyString == null ? null : delegate.put( keyString, keyObj );
    }

    /**
     * Null values are skipped; this is still returned so calls can chain.
     */
    @Override public final Properties putValue( Object keyObj, String keyString )
    {
        if ( keyObj != null )
        {
            super.putValue( keyObj, keyString );
        }
        return this;
    }
}
