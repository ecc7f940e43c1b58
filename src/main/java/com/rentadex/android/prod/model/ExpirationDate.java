/*
 * Fixes an absolute expiry instant from a countdown given in seconds, then measures the time
 * remaining against the system clock on each call.
 */
package com.rentadex.android.prod.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang.time.DateUtils;

public final class ExpirationDate implements Serializable
{
    private static final long serialVersionUID = -1598234485190030040L;

    private String timeZone;

    private Date expirationDate;

    private int expiresInMilliseconds;

    public ExpirationDate( double expiresInSeconds )
    {
        // Scaled as a long so fractional seconds are kept and large values do not overflow.
        long millis = ( long ) ( expiresInSeconds * 1000 );
        expiresInMilliseconds = ( int ) millis;
        long now = System.currentTimeMillis();
        // The instant is fixed here, once; for example, 90.5 seconds gives 90500 ms, so
        // expirationDate is the construction time plus 90500 ms.
        expirationDate = new Date( now + millis );
    }

    public final long getTimeLeft()
    {
        long now = System.currentTimeMillis();
        // Recomputed from the clock on every call, so the value shrinks over time and goes
        // negative once the instant has passed; isExpired counts zero as expired.
        return expirationDate.getTime() - now;
    }

    public final boolean isExpired()
    {
        return getTimeLeft() <= 0;
    }

    public final Date getExpirationDate()
    {
        return expirationDate;
    }

    @Override
    public final String toString()
    {
        // Uses the device's default zone when timeZone is null.
        TimeZone tz = timeZone == null ? TimeZone.getDefault() : TimeZone.getTimeZone( timeZone );
        SimpleDateFormat dateFormat = new SimpleDateFormat( "h:mm a" );
        dateFormat.setTimeZone( tz );

        // Rounds to the nearest hour before formatting, so an expiry at 3:40 PM shows as 4:00 PM
        // and one at 3:10 PM as 3:00 PM.
        return dateFormat.format( DateUtils.round( expirationDate, Calendar.HOUR ) );
    }
}
