package com.rentadex.android.prod.application.exception

/**
 * Exception thrown when booking flow is in an unexpected state
 */
internal class BookingNotDoneException: RuntimeException() {
    companion object {
        /**
         * Pinning this keeps serialized instances readable after class changes; const compiles to
         * the static field serialization reads.
         */
        private const val serialVersionUID: Long = 8447745704064255099
    }
}
