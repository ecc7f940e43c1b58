package com.rentadex.android.prod.activity.login;

import android.view.View;

import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.views.IBookingsView;

/**
 * The bookings list's row click listener (the code names it by this synthetic name): the tapped
 * row carries its booking as the view tag, and the bookings screen shows that booking's details.
 */
public final class LoginFragment$$ExternalSyntheticLambda0 implements View.OnClickListener {

    private final IBookingsView view;

    public LoginFragment$$ExternalSyntheticLambda0(IBookingsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View row) {
        Booking booking = (Booking) row.getTag();
        if (booking != null) {
            view.getSession().setSelectedBooking(booking);
            view.showBookingDetails(booking, true);
        }
    }
}
