/*
 * Turns an array of ItemType values into date picker rows for a RecyclerView. createViewHolder
 * builds a month header or a week row for each type. Every week row hands the tapped DatePickerDay
 * back through the adapter's single listener property.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.adapter

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentadex.android.databinding.ViewDatePickerMonthBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.base.adapter.BaseAdapter
import com.rentadex.android.prod.base.adapter.BaseViewHolder
import com.rentadex.android.prod.util.getInflater

/**
 * Month headers and week rows of the date picker. Taps on a day go to listener, read at tap time.
 */
class DatePickerAdapter(values: Array<ItemType>) :
    BaseAdapter<DatePickerAdapter.ItemType, DatePickerItem, BaseViewHolder<*, DatePickerItem>>(values) {

    /**
     * This may stay null, and a tap that arrives while it is null is dropped. It can be set or
     * replaced after the rows already exist.
     */
    var listener: ((DatePickerDay) -> Unit)? = null

    override fun createViewHolder(parent: ViewGroup, itemType: ItemType): BaseViewHolder<*, out DatePickerItem> {
        return when (itemType) {
            ItemType.MONTH -> {
                // The month binding is built by hand from the inflated root and its month text
                // view, not through a generated inflate call.
                val root = parent.getInflater().inflate(R.layout.view_date_picker_month, parent, false) as ConstraintLayout
                DatePickerViewHolder.MonthRow(
                    ViewDatePickerMonthBinding(root, root.findViewById<AppCompatTextView>(R.id.month))
                )
            }
            // The lambda looks up listener on every tap instead of capturing its current value. A
            // listener set after this row was created still receives the day.
            ItemType.WEEK -> DatePickerViewHolder.WeekRow(parent) { day -> listener?.invoke(day) }
        }
    }

    enum class ItemType {
        MONTH,
        WEEK
    }
}
