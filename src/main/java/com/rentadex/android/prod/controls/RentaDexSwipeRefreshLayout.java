package com.rentadex.android.prod.controls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The hotel list's pull-to-refresh container. The list screen sets the spinner's offset below
 * its button bar, its background colour and the refresh listener, and turns it off while a hotel
 * is peeked; all of that is SwipeRefreshLayout's own behaviour.
 */
public class RentaDexSwipeRefreshLayout extends SwipeRefreshLayout {

    public RentaDexSwipeRefreshLayout(Context context) {
        super(context);
    }

    public RentaDexSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
