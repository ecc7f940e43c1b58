package com.rentadex.android.prod.activity.hotels

import androidx.recyclerview.widget.LinearLayoutManager
import com.rentadex.android.prod.activity.hotels.date_picker.presenter.DatePickerTransformer
import java.util.Calendar
import org.joda.time.LocalDate

/**
 * Builds the picker's first model: the booking window from firstDayOfBookingWindow, the session's
 * stay preselected, rows starting on the week of the first day. Attaches the rows' adapter, shows
 * the model and scrolls to the row of the check-in. Taps on days are tracked under source.
 */
fun DatePickerView.createModel(
    firstDayOfBookingWindow: LocalDate,
    selectedCheckInDate: LocalDate,
    selectedNumberOfNights: Int,
    maxCheckIn: Int,
    maxCheckOut: Int,
    bookingWindowMessage: String?,
    source: String?
) {
    val startOfWeek = DatePickerTransformer.getStartOfWeek(firstDayOfBookingWindow, Calendar.getInstance())
    val model = DatePickerUiModel(
        firstDayOfBookingWindow,
        selectedNumberOfNights,
        maxCheckIn,
        maxCheckOut,
        startOfWeek,
        selectedCheckInDate,
        bookingWindowMessage
    )

    dates.layoutManager = LinearLayoutManager(context)
    dates.adapter = DatePickerAdapter(
        model,
        DatePickerBinderHelper(),
        context,
        DatePickerViewListener(this, source.orEmpty())
    )

    update(model)
    mModel = model

    if (model.checkInRow > 0) {
        dates.scrollToPosition(model.checkInRow)
    }
}
