/*
 * Builds a header row of seven weekday labels. It inflates its layout into itself and collects the
 * seven text views into a fixed list, throwing if any of them is missing. Callers fill in the
 * labels through daysOfWeekViews.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.rentadex.android.prod.R
import com.rentadex.android.prod.util.inflater

class DatePickerDaysOfWeekView(
        context: Context,
        attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    /**
     * Ordered by ID, so index 0 holds weekday1 and index 6 holds weekday7. This code does not
     * decide which day each slot shows.
     */
    val daysOfWeekViews: List<TextView>

    init {
        this.inflater.inflate(R.layout.view_date_picker_days_of_week, this)

        // listOf evaluates its arguments in order, so the first missing ID stops construction with
        // an exception naming that resource.
        daysOfWeekViews = listOf(
                ViewBindings.findChildViewById(this, R.id.weekday1) as AppCompatTextView? ?: missingView(R.id.weekday1),
                ViewBindings.findChildViewById(this, R.id.weekday2) as AppCompatTextView? ?: missingView(R.id.weekday2),
                ViewBindings.findChildViewById(this, R.id.weekday3) as AppCompatTextView? ?: missingView(R.id.weekday3),
                ViewBindings.findChildViewById(this, R.id.weekday4) as AppCompatTextView? ?: missingView(R.id.weekday4),
                ViewBindings.findChildViewById(this, R.id.weekday5) as AppCompatTextView? ?: missingView(R.id.weekday5),
                ViewBindings.findChildViewById(this, R.id.weekday6) as AppCompatTextView? ?: missingView(R.id.weekday6),
                ViewBindings.findChildViewById(this, R.id.weekday7) as AppCompatTextView? ?: missingView(R.id.weekday7)
        )
    }

    /**
     * A Nothing-returning helper, so each lookup above stays non-null. Note that
     * resources.getResourceName throws on its own if the ID is not a valid resource.
     */
    private fun missingView(id: Int): Nothing {
        throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
    }
}
