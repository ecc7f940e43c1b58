package com.rentadex.android.prod.model;

/** A hotel tonight list item. */
public final class RentaDexListItem
{
    public String title;

    public String supplementalText;

    /**
     * Image resource id; 0 when never set.
     */
    public int imageResId;

    public Object viewTag = null;
}
