/*
 * Logs a booking map view event, then opens HotelDetailsMapActivity for the fragment's current
 * booking. The clicked view is ignored.
 */
package com.rentadex.android.prod.controls

import android.content.Intent
import android.view.View
import com.rentadex.android.prod.activity.bookings.BookingDetailsFragment
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsMapActivity
import com.rentadex.android.prod.metrics.Analytics

internal class BookingMapClickListener(private val fragment: BookingDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.track(fragment.mHomeActivity, "app.all_bookings.booking_summary.map_viewed")
        val intent = Intent(fragment.mHomeActivity, HotelDetailsMapActivity::class.java)
        // The booking goes in under this literal key, so the receiving activity must read the same
        // string.
        intent.putExtra("HotelDetailsMapActivity.BOOKING_EXTRA", fragment.mBooking)
        fragment.startActivity(intent)
    }

}
