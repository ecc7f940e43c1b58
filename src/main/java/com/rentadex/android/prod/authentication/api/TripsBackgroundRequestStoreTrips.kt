package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Trip

import kotlin.Unit

/**
 * responsible for storing the trips from the request to the session.
 */
internal class TripsBackgroundRequestStoreTrips(
    private val repo: AuthenticationRepo
) : (List<Trip?>?) -> Unit {
    override fun invoke(trips: List<Trip?>?) {
        // A null list, or one holding null entries, is stored as-is and replaces the session's
        // previous trips.
        repo.session.setTrips(trips.orEmpty().filterNotNull())
    }
}
