/*
 * Draws one calendar row of day cells and handles taps on them. A tap turns the picker's current
 * DatePickerUiModel into a new one by check-in/check-out rules, logs analytics events, and passes
 * the model to the picker view and its adapter so the rows are bound again. On layout, the row
 * turns its selected cells into one or two rectangles, and onDraw paints them as pill-shaped
 * highlights. The spanning flags let a highlight run off either edge so it joins the neighbouring
 * row. MonthSection is the header that shows the month name and weekday initials.
 */
package com.rentadex.android.prod.activity.hotels

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentadex.android.prod.R
import com.rentadex.android.prod.metrics.Analytics
import org.joda.time.Days
import org.joda.time.LocalDate

class DatesRow(context: Context) : ConstraintLayout(context) {
    class MonthSection(context: Context) : ConstraintLayout(context) {
        val month: TextView
        val weekdays: List<TextView>

        init {
            // The layout is inflated into this view, so the findViewById calls below find its
            // children.
            LayoutInflater.from(context).inflate(R.layout.month_section, this, true)
            month = findViewById(R.id.month)

            weekdays = listOf(findViewById(R.id.weekday1), findViewById(R.id.weekday2),
                findViewById(R.id.weekday3), findViewById(R.id.weekday4),
                findViewById(R.id.weekday5), findViewById(R.id.weekday6),
                findViewById(R.id.weekday7))
        }

        /**
         * The weekday labels start at currentTimeLocal's day of the week and move forward one day
         * per label, each showing the first character of the short day name. The month title
         * includes the year only when first falls in a different year from currentTimeLocal.
         */
        fun setUp(first: LocalDate, currentTimeLocal: LocalDate) {
            var date = currentTimeLocal
            weekdays.forEach {
                it.text = date.dayOfWeek().asShortText.substring(0, 1)
                date = date.plusDays(1)
            }

            val month = first.monthOfYear().asText
            val fYear = first.year
            val cYear = currentTimeLocal.year

            if (fYear == cYear)
                this.month.text = month
            else
                this.month.text = context.getString(R.string.month_and_year, month, first.year().asText)
        }
    }

    lateinit var dates: List<TextView>
    /**
     * These are the cells of this row that are part of the selection. They are expected to be
     * TextViews from dates in left-to-right order, because onLayout casts them and uses their
     * order.
     */
    var selectedDates = ArrayList<Any>()
    /**
     * These rectangles are rebuilt on every layout. dateRange1 exists only when the selected cells
     * sit at two different vertical positions.
     */
    var dateRange0: DatePickerView.SettableRectF? = null
    var dateRange1: DatePickerView.SettableRectF? = null
    lateinit var dateRangePaintBrush: Paint
    var radius = 0f
    var monthSectionMargin: Int = 0
    var firstMonth: MonthSection? = null
    var secondMonth: MonthSection? = null
    /**
     * When a flag is set, the highlight on the first or last cell is pushed past this row's edge,
     * so it appears to continue into the neighbouring row.
     */
    var isSpanningPreviousRow = false
    var isSpanningNextRow = false
    var constrainedIndex = 0
    var listener: DateSelectionListener? = null
    interface DateSelectionListener

    /**
     * The tag holds the cell's date. A tap on or after the current check-in clears the selection
     * if it is the same day or a check-out already exists. Otherwise it sets nights when the day
     * is no later than furthestCheckOut, so check-in plus 3 days gives nights 3. A tap before the
     * check-in, or with no check-in, starts a new check-in if the day lies between firstDate and
     * furthestCheckIn. Any other tap leaves the model unchanged.
     */
    fun onDateTapped(view: View) {
        val newDate = view.getTag(R.id.calTag) as LocalDate
        val l = listener as DatePickerViewListener
        val v = l.datePickerView
        val m = v.mModel
        var model = m
        val checkIn = m.checkIn

        if (checkIn != null && !newDate.isBefore(checkIn)) {
            if ((checkIn == newDate) or (m.checkOut != null))
                model = m.copy(_checkIn = null, _nights = 0)
            else if (newDate.isAfter(checkIn) and (!newDate.isAfter(m.furthestCheckOut!!)))
                model = m.copy(_nights = Days.daysBetween(checkIn, newDate).days)
        } else if (!newDate.isBefore(m.firstDate) && !newDate.isAfter(m.furthestCheckIn)) {
            model = m.copy(_checkIn = newDate, _nights = 0)
        }

        v.update(model)
        val startDate = model.firstDate
        val trackingName = l.trackingName
        val maxCheckOut = model.maxCheckOut
        val maxCheckIn = model.maxCheckIn

        // Taps on past days and on days beyond the window are logged. The end of the window is
        // furthestCheckOut when the new model has a check-in, and furthestCheckIn otherwise.
        when {
            newDate.isBefore(startDate) ->
                Analytics.trackWithBookingWindow("datepicker_pickdates.date_in_past_tapped",
                v.context, maxCheckIn, maxCheckOut, trackingName)
            if (model.furthestCheckOut != null) newDate.isAfter(model.furthestCheckOut)
                    else newDate.isAfter(model.furthestCheckIn) -> {
                Analytics.trackWithBookingWindow("datepicker_pickdates.invalid_date_tapped",
                v.context, maxCheckIn, maxCheckOut, trackingName)
            }
        }

        // The reset check compares the previous model, still held in v.mModel here, with the new
        // one. Moving it after the assignment below would compare the new model with itself and
        // never log a reset.
        if ((v.mModel.checkOut != null) and (model.checkIn == null)) {
            Analytics.trackWithBookingWindow("datepicker_pickdates.reset", v.context,
                maxCheckIn, maxCheckOut, trackingName)
        }

        v.mModel = model
        val adapter = v.dates.adapter as DatePickerAdapter

        // The adapter gets the same model, so every row is bound again with the new selection.
        adapter.model = v.mModel
        adapter.notifyDataSetChanged()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Both pieces are drawn rounded first. The right end of the first piece and the left end
        // of the second are then filled square, so only the outer ends of the selection stay
        // round.
        dateRange0?.let {
            canvas.drawRoundRect(it, radius, radius, dateRangePaintBrush)
            dateRange1?.let {
                canvas.drawRoundRect(it, radius, radius, dateRangePaintBrush)
                dateRange0?.let { canvas.drawRect(it.right - radius, it.top, it.right, it.bottom,
                    dateRangePaintBrush) }
                dateRange1?.let { canvas.drawRect(it.left, it.top, it.left + radius, it.bottom,
                    dateRangePaintBrush) }
            }
        }
    }

    /**
     * The highlight is rebuilt from the cell positions just laid out. Old rectangles and the
     * radius are cleared first, so cells no longer selected leave nothing behind.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        dateRange1 = null
        dateRange0 = null
        radius = 0f

        for (x in 0 until selectedDates.size) {
            val v = selectedDates[x] as TextView

            val i = dates.indexOf(v)
            val first = i == 0
            val last = i == 6

            // A cell lower than the first piece starts the second piece, and the first piece is
            // closed at the previous cell's right edge. x > 0 means the first pass has already
            // created dateRange0.
            if (x > 0 && dateRange1 == null && dateRange0!!.top < v.top) {
                dateRange0!!.right = (selectedDates[x - 1] as TextView).right.toFloat()
                dateRange1 = DatePickerView.SettableRectF(v.left.toFloat(), v.top.toFloat(),
                    (if (isSpanningNextRow and last) this.right + v.height / 2 else v.right).toFloat(),
                    v.bottom.toFloat())
            } else if (x > 0) {
                // Later cells at the same height only extend whichever piece is currently open.
                val dr = dateRange1 ?: dateRange0
                dr!!.right = (if (isSpanningNextRow and last) this.right + v.height / 2 else v.right).toFloat()
            } else {
                // The first selected cell opens dateRange0. On the row's first or last cell, with
                // the matching spanning flag set, the edge is pushed half a cell height beyond the
                // row.
                dateRange0 = DatePickerView.SettableRectF((if (isSpanningPreviousRow and first)
                    this.left - v.height / 2 else v.left).toFloat(), v.top.toFloat(),
                    (if (isSpanningNextRow and last) this.right + v.height / 2 else v.right).toFloat(),
                    v.bottom.toFloat())
            }
        }

        dateRange0?.apply {
            // Half the height gives fully rounded ends: a range 40 pixels tall gets radius 20. The
            // same radius is used for both pieces.
            radius = this.height() / 2f
        }
    }
}
