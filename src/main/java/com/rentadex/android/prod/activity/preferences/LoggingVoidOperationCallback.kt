package com.rentadex.android.prod.activity.preferences

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.VoidOperationCallback
import com.rentadex.android.prod.util.ErrorLogger

/**
 * A simple implementation of [VoidOperationCallback] that logs errors and does nothing on
 * completion.
 */
class LoggingVoidOperationCallback : VoidOperationCallback() {

    /**
     * Errors are only logged. Nothing is rethrown or shown to the user.
     */
    override fun onErrorOccurred(rentaDexException: RentaDexException) {
        ErrorLogger.error(rentaDexException)
    }

    /**
     * Completion needs no action, so this fits calls whose result no one uses.
     */
    override fun onCallCompleted() {
        // Do nothing
    }
}
