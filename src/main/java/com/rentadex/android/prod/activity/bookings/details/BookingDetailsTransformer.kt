package com.rentadex.android.prod.activity.bookings.details

import com.rentadex.android.prod.application.RentaDexApplication

/**
 * Holds the application passed to toViewState when view states are built.
 */
internal class BookingDetailsTransformer(val app: RentaDexApplication)
