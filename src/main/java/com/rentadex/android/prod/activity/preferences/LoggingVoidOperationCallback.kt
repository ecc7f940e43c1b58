package com.rentadex.android.prod.activity.preferences

import com.google.android.gms.common.internal.zar
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.VoidOperationCallback

/**
 * A simple implementation of [VoidOperationCallback] that logs errors and does nothing on
 * completion.
 */
class LoggingVoidOperationCallback : VoidOperationCallback() {

    /**
     * Errors are only logged. Nothing is rethrown or shown to the user.
     */
    override fun onErrorOccurred(rentaDexException: RentaDexException) {
        zar.error(rentaDexException)
    }

    /**
     * Completion needs no action, so this fits calls whose result no one uses.
     */
    override fun onCallCompleted() {
        // Do nothing
    }
}
