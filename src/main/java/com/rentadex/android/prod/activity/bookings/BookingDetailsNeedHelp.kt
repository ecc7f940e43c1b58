/*
 * Inflates the need-help panel of booking details and, once prepare gets a booking, wires its
 * three buttons: call the hotel, open customer support and start cancellation. The click handlers
 * read hotel and listener back from this view, so prepare must run before any tap; isPrepared
 * records that it has.
 */
package com.rentadex.android.prod.activity.bookings

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.preferences.customer_support.CustomerSupportActivity
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.Hotel

class BookingDetailsNeedHelp(@JvmField val context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        // Inflation sits in init above the findViewById fields, so the child views exist when
        // those initializers run.
        inflate(context, R.layout.widget_booking_details_need_help, this)
    }

    @JvmField var callHotel = findViewById<TextView>(R.id.call_hotel_button)
    @JvmField var customerSupport = findViewById<TextView>(R.id.customer_support_btn)
    @JvmField var cancelReservation = findViewById<TextView>(R.id.cancellation_btn)

    var isPrepared = false
    var listener: OnBookingDetailsNeedHelpListener? = null

    lateinit var booking: Booking
    lateinit var hotel: Hotel

    /**
     * Binds the booking's hotel to the call button, and wires customer support and cancellation.
     */
    fun prepare(booking: Booking, session: Session) {
        this.booking = booking
        hotel = booking.hotel
        callHotel.setOnClickListener(CallHotelClickListener(this, hotel.phoneNumber))
        customerSupport.setOnClickListener {
            context.startActivity(Intent(context, CustomerSupportActivity::class.java))
        }
        // Id 0 selects the cancellation branch of NeedHelpClickListener, which casts this view's
        // listener to BookingDetailsFragment.
        cancelReservation.setOnClickListener(NeedHelpClickListener(0, this))
        isPrepared = true
    }

    interface OnBookingDetailsNeedHelpListener
}
