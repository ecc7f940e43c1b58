/*
 * Inflates a week row of seven day cells and three range-background views, and exposes them
 * through viewBinding and the ordered dates list. Day taps reach the listener field through
 * DatePickerWeekViewDayClickListener. The selected-range backgrounds are placed by running
 * DatePickerWeekViewLayoutListener directly with the view's current bounds. Both viewBinding and
 * dates are assigned in init right after inflation, so the layout must contain every id looked up
 * there or construction fails.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.rentadex.android.databinding.ViewDatePickerWeekBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.date_picker.adapter.DatePickerDay
import com.rentadex.android.prod.activity.hotels.date_picker.adapter.DatePickerItem
import com.rentadex.android.prod.util.inflater

class DatePickerWeekView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    /**
     * Receives the tapped day. It is read at click time, so it can be set or replaced after the
     * view is built.
     */
    var listener: ((DatePickerDay) -> Unit)? = null
    val viewBinding: ViewDatePickerWeekBinding
    /**
     * Holds the day cells in layout order from date01 to date07; the layout listener relies on
     * this order to find the first and last selected cell.
     */
    val dates: List<DatePickerDayView>

    init {
        // Attaches the inflated children to this view so the id lookups below search its own
        // subtree; those lookups must come after this call.
        inflater.inflate(R.layout.view_date_picker_week, this, true)

        val date01 = findDayView(R.id.date01)
        val date02 = findDayView(R.id.date02)
        val date03 = findDayView(R.id.date03)
        val date04 = findDayView(R.id.date04)
        val date05 = findDayView(R.id.date05)
        val date06 = findDayView(R.id.date06)
        val date07 = findDayView(R.id.date07)
        val selectedBackground = findRequiredView(R.id.selectedBackground)
        val selectedBackgroundEnd = findRequiredView(R.id.selectedBackgroundEnd)
        val selectedBackgroundStart = findRequiredView(R.id.selectedBackgroundStart)

        viewBinding = ViewDatePickerWeekBinding(
            this,
            date01,
            date02,
            date03,
            date04,
            date05,
            date06,
            date07,
            selectedBackground,
            selectedBackgroundEnd,
            selectedBackgroundStart,
        )

        dates = listOf(date01, date02, date03, date04, date05, date06, date07)
    }

    private fun findRequiredView(@IdRes id: Int): View {
        // Throws with the resource name of the missing id instead of returning null, so every view
        // handed to the binding is non-null.
        return ViewBindings.findChildViewById<View>(this, id) ?: throw NullPointerException(
            "Missing required view with ID: ${resources.getResourceName(id)}"
        )
    }

    private fun findDayView(@IdRes id: Int): DatePickerDayView {
        // The cast throws ClassCastException if the id exists but is not a DatePickerDayView.
        return findRequiredView(id) as DatePickerDayView
    }

    /**
     * Reports a tap on one of the days to the listener; nothing happens while it is null.
     */
    fun performClick(day: DatePickerDay) {
        // Builds a one-off listener for this day and fires it at once; onClick ignores the view
        // passed here.
        DatePickerWeekViewDayClickListener(this, day).onClick(this)
    }

    companion object {
        /**
         * Places the selected-range backgrounds of weekView for weekData; needs the days laid out.
         */
        fun updateSelectedBackgrounds(weekView: DatePickerWeekView, weekData: DatePickerItem.WeekData) {
            // Passes the same current bounds as both new and old, so this only runs the placement
            // once. Cell widths feed the margins and are zero before layout.
            DatePickerWeekViewLayoutListener(weekView, weekData).onLayoutChange(
                weekView, weekView.left, weekView.top, weekView.right, weekView.bottom,
                weekView.left, weekView.top, weekView.right, weekView.bottom
            )
        }
    }
}
