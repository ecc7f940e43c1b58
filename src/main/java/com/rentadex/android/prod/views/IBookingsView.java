package com.rentadex.android.prod.views;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.GuestFolio;
import com.rentadex.android.prod.model.v2.BookingsList;

/**
 * Booking callbacks. A detail failure arrives as a RentaDexException, not as a message string.
 */
public interface IBookingsView extends IBaseView {
    void onBookingDetailsError(RentaDexException rentaDexException);

    void onBookingReceived(Booking booking);

    void onBookingsReceived(BookingsList bookingsList);

    void onPerksStatusUpdated();

    void showBookingDetails(Booking booking, boolean shouldAnimate);

    /** The guest folio of a booking (BookingsPresenter.getBookingIncidentals); only the folio screen shows it. */
    default void onIncidentalsReceived(GuestFolio guestFolio) {
    }
}
