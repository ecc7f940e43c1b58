/*
 * Builds a calendar-insert intent for the booked hotel, starts it and records the tap in
 * analytics; all event data is read from the BookingDetailsUserActions it was given, whose booking
 * and hotel prepare must already have set.
 */
package com.rentadex.android.prod.activity.bookings

import android.content.Intent
import android.provider.CalendarContract
import android.text.TextUtils
import android.view.View
import com.rentadex.android.prod.metrics.Analytics
import org.joda.time.DateTimeZone

class AddToCalendarClickListener(
    private val actions: BookingDetailsUserActions
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val addCalendarIntent = Intent(Intent.ACTION_INSERT).apply {
            data = CalendarContract.Events.CONTENT_URI
            putExtra(CalendarContract.Events.TITLE, actions.hotel.name)

            var address = "${actions.hotel.address}, ${actions.hotel.city}"

            // State is appended only when present, so an address never ends in a dangling comma.
            if (actions.hotel.state != null && !TextUtils.isEmpty(actions.hotel.state)) {
                address = "$address, ${actions.hotel.state}"
            }

            putExtra(CalendarContract.Events.EVENT_LOCATION, address)
            // Local check-in time is resolved in the hotel's zone, not the phone's, before taking
            // millis.
            val checkInTime = actions.booking.localCheckInTime.toDateTime(DateTimeZone.forID(actions.hotel.localTimezone))
            putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, checkInTime.millis)

            // The event lasts 30 minutes from check-in
            putExtra(CalendarContract.EXTRA_EVENT_END_TIME, checkInTime.plusMinutes(30).millis)
        }

        val context = actions.context

        context.startActivity(addCalendarIntent)
        Analytics.trackAddToCalendar(context)
    }
}
