/*
 * Stores a bookings list in the session, casting the untyped list to a list of Booking.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Booking

internal class AuthenticationRepoSetBookings(private val repo: AuthenticationRepo) : Function1<List<*>, Unit> {

    override fun invoke(bookings: List<*>) {
        repo.session.setBookings(bookings as List<Booking>)
    }
}
