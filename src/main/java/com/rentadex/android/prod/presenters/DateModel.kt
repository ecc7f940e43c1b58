package com.rentadex.android.prod.presenters

import android.content.Context
import android.text.format.DateUtils
import org.joda.time.LocalDate

/**
 * The date source handed to the favorites and order summary presenters; they hold it and call
 * nothing on it. The watched-search rows format their stay with it.
 */
class DateModel {

    /** A stay as a medium date range, e.g. "Mar 3 – 5". */
    fun Context.mediumRange(checkIn: LocalDate, checkOut: LocalDate): String =
        DateUtils.formatDateRange(this, checkIn.toDate().time, checkOut.toDate().time,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_NO_YEAR)
}
