package com.rentadex.android.prod.application.exception

/**
 * Exception thrown when we expect that the customer must be signed in
 */
class AccountNotSignedInException: RuntimeException() {
    companion object {
        /**
         * Pinning this keeps serialized instances readable after class changes; const in the
         * companion compiles to the static field Java serialization reads.
         */
        private const val serialVersionUID: Long = 2572551250117342504
    }
}
