/*
 * A response wrapper whose only payload is one booking. toString embeds the booking's own
 * toString, or "null" when the booking is absent.
 */
package com.rentadex.android.prod.model;

public class BookingResponse extends RentaDexResponse {

    private Booking booking;

    public BookingResponse() {
    }

    public Booking getBooking() {
        return booking;
    }

    @Override
    public String toString() {
        return "BookingResponse [booking=" + booking + "]";
    }
}
