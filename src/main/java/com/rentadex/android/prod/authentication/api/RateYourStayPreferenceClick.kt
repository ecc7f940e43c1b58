/*
 * Lets a preference tap queue a rate-your-stay notification for the session's first booking,
 * showing a toast either way; it also adapts the stored function into an RxJava Consumer and a
 * Function returning a SingleSource.
 */
package com.rentadex.android.prod.authentication.api

import android.widget.Toast
import androidx.preference.Preference
import com.rentadex.android.prod.activity.preferences.AboutAppFragment
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.util.Utilities
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class RateYourStayPreferenceClick(private val required: Any?) :
    Consumer<Any?>, Function<Any?, Any?>, Preference.OnPreferenceClickListener {
    override fun accept(value: Any?) {
        (required as (Any?) -> Unit).invoke(value)
    }

    override fun apply(t: Any): Any? {
        return (required as (Any?) -> Any?).invoke(t) as SingleSource<*>?
    }

    // Schedules a rate-your-stay notification for the first booking one second from now.
    override fun onPreferenceClick(preference: Preference): Boolean {
        // For clicks the stored value must be the AboutAppFragment, not a function.
        val fragment = required as AboutAppFragment
        val mBookings = fragment.application.session.mBookings
        // Both a null and an empty bookings holder fall to the toast asking for a booking.
        if (mBookings != null && !mBookings.isEmpty()) {
            Utilities.queueRateYourStayNotification(
                fragment.application,
                mBookings.get()[0] as Booking,
                System.currentTimeMillis() + 1000L
            )
            Toast.makeText(fragment.application, "Notification incoming!", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(fragment.application, "You must create a booking first", Toast.LENGTH_LONG).show()
        }
        // Both branches return true, so the click always counts as handled.
        return true
    }
}
