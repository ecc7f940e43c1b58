package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the main screens.
 */
public class NavigationTabLayout extends SlidingTabLayout {

    public NavigationTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
