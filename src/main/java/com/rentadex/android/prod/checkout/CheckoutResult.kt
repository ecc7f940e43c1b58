package com.rentadex.android.prod.checkout

/**
 * Result codes ConfirmBookingActivity hands back to the order summary, beside 1 (hold expired),
 * 2 (price changed) and 3 (payment to change), which the checkout screens set directly.
 */
object CheckoutResult {
    /** The confirm call failed and the customer dismissed the message. */
    const val PURCHASE_FAILED = 4
}
