package com.rentadex.android.prod.model

/**
 * State of the booking a booker photo belongs to, handed to the booker photo screen; from hotel
 * details the booking is not made yet, so it is Pending.
 */
enum class BookingStatus {
    Pending
}
