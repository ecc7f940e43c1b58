package com.rentadex.android.prod.application.exception

/**
 * Exception thrown when we expect that the market is already selected
 */
internal class MarketNotSelectedException: RuntimeException() {
    companion object {
        /**
         * Pinning this keeps serialized instances readable after class changes; const compiles to
         * the static field serialization reads.
         */
        private const val serialVersionUID: Long = 2651971589301560404
    }
}
