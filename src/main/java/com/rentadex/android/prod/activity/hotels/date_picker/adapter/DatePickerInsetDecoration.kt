package com.rentadex.android.prod.activity.hotels.date_picker.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.dp

/**
 * Spaces the months of the date picker: every month header but the first gets a top inset, and
 * the last row a bottom inset.
 */
class DatePickerInsetDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildLayoutPosition(view)
        val lastPosition = (parent.adapter?.itemCount ?: 0) - 1
        val isMonth = parent.getChildViewHolder(view) is DatePickerViewHolder.MonthRow

        outRect.set(0, 0, 0, 0)

        if (isMonth && itemPosition > 0) {
            outRect.top = 16.dp(view.resources.displayMetrics)
        }
        if (itemPosition == lastPosition) {
            outRect.bottom = 16.dp(view.resources.displayMetrics)
        }
    }
}
