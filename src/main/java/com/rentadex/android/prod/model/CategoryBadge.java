/*
 * Maps each category badge to a drawable resource id, which getValue reads back.
 */
package com.rentadex.android.prod.model;

import com.rentadex.android.prod.R;

public enum CategoryBadge
{
    Luxe( R.drawable.badge_luxe ),
    Hip( R.drawable.badge_hip ),
    Solid( R.drawable.badge_solid ),
    Basic( R.drawable.badge_basic ),
    Charming( R.drawable.badge_charming ),
    CrashPad( R.drawable.badge_crash_pad ),
    HighRoller( R.drawable.badge_high_roller );

    private int value;

    /**
     * Each constant stores the resource id given in its declaration.
     */
    CategoryBadge( int val )
    {
        value = val;
    }

    public final int getValue()
    {
        return value;
    }
}
