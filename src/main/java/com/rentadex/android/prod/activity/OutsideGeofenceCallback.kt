/*
 * One object serves two callers. As an RxJava Consumer it handles a location Status for an
 * OutsideGeofenceFragment, and as an ActivityResultCallback it handles a guest-room result for an
 * OrderSummaryActivity. target must match the interface in use, or its cast throws.
 */
package com.rentadex.android.prod.activity

import android.content.Intent
import android.content.IntentSender
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.rentadex.android.prod.activity.hotels.OrderSummaryActivity
import com.rentadex.android.prod.util.ErrorLogger
import io.reactivex.functions.Consumer

class OutsideGeofenceCallback(private val target: Any) :
    Consumer<Any>,
    ActivityResultCallback<Any> {
    override fun accept(value: Any) {
        val status = value as Status
        val fragment: OutsideGeofenceFragment =
            target as OutsideGeofenceFragment

        // Only a RESOLUTION_REQUIRED status starts the system resolution dialog, with request code
        // 21, the code that OutsideGeofenceFragment.onActivityResult treats as the location
        // settings answer.
        if (status.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
            try {
                // Show the dialog by calling startResolutionForResult(),
                // and check the result in onActivityResult().
                status.startResolutionForResult(
                    fragment.requireActivity(),
                    21
                )
            } catch (sendEx: IntentSender.SendIntentException) {
                // Ignore the error.
                ErrorLogger.error(sendEx)
            }
        }
        // This runs for every status, so the progress dialog closes whether or not a resolution
        // was shown.
        fragment.dismissProgressDialog()
    }

    override fun onActivityResult(value: Any) {
        val result = value as ActivityResult
        val activity: OrderSummaryActivity = target as OrderSummaryActivity

        val intent: Intent? = result.data

        // A result with no data or no GUEST_ROOMS extra changes nothing; otherwise the new rooms
        // are stored before the hold is requested.
        if (intent != null && intent.hasExtra("GUEST_ROOMS")) {
            val presenter = activity.mPresenter

            presenter.guestRooms = intent.getParcelableArrayListExtra("GUEST_ROOMS")

            presenter.view.onPerformingBookingHold()

            presenter.requestBookingHold()
        }
    }
}
