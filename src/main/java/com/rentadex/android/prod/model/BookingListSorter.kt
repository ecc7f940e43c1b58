package com.rentadex.android.prod.model

class BookingListSorter : Comparator<Booking> {

    /**
     * @param lhs booking
     * @param rhs another booking compared to lhs
     * @return less than 0 means lhs comes befores rhs, greater than 0 means lhs comes after rhs
     */
    override fun compare(lhs: Booking, rhs: Booking): Int {
        val lhsInProgress = lhs.isInProgress
        val rhsInProgress = rhs.isInProgress
        // In-progress bookings come first, ordered by check-in date. Any other pair compares as
        // equal, so a stable sort keeps their existing order.
        return if (lhsInProgress && rhsInProgress) lhs.checkInDate.compareTo(rhs.checkInDate)
        else if (lhsInProgress == rhsInProgress) 0
        else if (lhsInProgress) -1 else 1
    }
}
