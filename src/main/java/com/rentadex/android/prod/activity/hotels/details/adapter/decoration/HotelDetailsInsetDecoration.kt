/*
 * Sets per-item spacing in the hotel details list so grouped cards look separated. Each child's
 * offsets are first cleared, then the view holder's type picks the gap: 4dp below a card footer,
 * 4dp above a card header, and 4dp above and below the map. Finally the list's first and last
 * positions override the top and bottom edges.
 */
package com.rentadex.android.prod.activity.hotels.details.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsViewHolder
import com.rentadex.android.prod.dp

/** RecyclerView.ItemDecoration which adds margins between items in detail item recycler to support the design of grouped card views. The view holder is used to infer the "group" the view is a part of.
 * */
class HotelDetailsInsetDecoration: RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Requires a layout manager to be attached; the !! throws if none is set.
        val manager = parent.layoutManager!!
        val itemPosition = parent.getChildLayoutPosition(view)
        // Holds the last valid index, not the count: 10 items give 9, which is what itemPosition
        // is compared against below.
        val itemCount = manager.itemCount - 1  // 0 based.
        // Every child's holder must be a HotelDetailsViewHolder, or this cast throws
        // ClassCastException.
        val viewHolder = parent.getChildViewHolder(view) as HotelDetailsViewHolder<*, *>

        // Reset all insets.
        outRect.top = 0
        outRect.bottom = 0
        outRect.left = 0
        outRect.right = 0

        when (viewHolder) {
            is HotelDetailsViewHolder.CardFooterView -> {
                outRect.top = 0
                outRect.bottom = 4.dp(view.resources.displayMetrics)
                outRect.left = 0
                outRect.right = 0
            }
            is HotelDetailsViewHolder.CardHeaderView -> {
                outRect.top = 4.dp(view.resources.displayMetrics)
                outRect.bottom = 0
                outRect.left = 0
                outRect.right = 0
            }
            is HotelDetailsViewHolder.MapView -> {
                outRect.top = 4.dp(view.resources.displayMetrics)
                outRect.bottom = 4.dp(view.resources.displayMetrics)
                outRect.left = 0
                outRect.right = 0
            }
            else -> {}
        }

        // Runs after the type-based insets, so the edges win. A header at position 0 loses its 4dp
        // top, and the last item gets 8dp bottom in place of a footer's 4dp. With one item,
        // position 0 equals itemCount 0, so only the top is cleared and the else-if never adds the
        // 8dp.
        if (itemPosition == 0) {
            outRect.top = 0
        } else if (itemPosition == itemCount) {
            outRect.bottom = 8.dp(view.resources.displayMetrics)
        }
    }
}
