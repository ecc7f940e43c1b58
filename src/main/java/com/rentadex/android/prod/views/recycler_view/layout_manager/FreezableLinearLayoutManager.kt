package com.rentadex.android.prod.views.recycler_view.layout_manager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A LinearLayoutManager whose scrolling can be switched off, e.g. while a hotel is peeked on a
 * long press. With scrollEnabled false neither direction scrolls.
 */
class FreezableLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    var scrollEnabled: Boolean = true

    override fun canScrollVertically(): Boolean = scrollEnabled && super.canScrollVertically()

    override fun canScrollHorizontally(): Boolean = scrollEnabled && super.canScrollHorizontally()
}
