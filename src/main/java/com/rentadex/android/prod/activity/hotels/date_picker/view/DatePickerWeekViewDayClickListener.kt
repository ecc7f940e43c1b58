/*
 * Click listener bound to one week view and one day; when invoked it forwards that day to the week
 * view's listener.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.view

import android.view.View
import com.rentadex.android.prod.activity.hotels.date_picker.adapter.DatePickerDay

class DatePickerWeekViewDayClickListener(
    private val weekView: DatePickerWeekView,
    private val day: DatePickerDay,
) : View.OnClickListener {

    override fun onClick(view: View) {
        weekView.listener?.invoke(day)
    }

}
