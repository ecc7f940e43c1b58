/*
 * Handles the result of an activity launched from hotel details by copying any returned booking
 * into the presenter state and refreshing the screen; as a Consumer it instead calls the stored
 * value as a function.
 */
package com.rentadex.android.prod.authentication.api

import android.os.Build
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsActivityV2
import com.rentadex.android.prod.activity.hotels.details.ParcelableExtraApi33
import com.rentadex.android.prod.model.Booking
import io.reactivex.functions.Consumer

class HotelDetailsActivityResultCallback(private val argCount: Any?) :
    ActivityResultCallback<Any?>, Consumer<Any?> {
    // Updates the presenter with the booking returned by the launched activity, if any.
    override fun onActivityResult(param: Any?) {
        val result = param as ActivityResult
        val activity = argCount as HotelDetailsActivityV2
        val data = result.data
        if (data != null) {
            // API 33 and later reads the extra through a helper, older versions use the untyped
            // lookup keyed "BOOKING_EXTRA"; a missing extra yields null and leaves the state
            // untouched.
            val booking = (if (Build.VERSION.SDK_INT >= 33)
                ParcelableExtraApi33.getParcelableExtra(data) as Parcelable?
            else
                data.getParcelableExtra<Parcelable>("BOOKING_EXTRA")) as Booking?
            if (booking != null) {
                val presenter = activity.presenter
                // The new state is assigned before updateUi so the refresh sees the booking.
                presenter.internalState = presenter.internalState.copy(booking)
                presenter.updateUi()
            }
        }
    }

    override fun accept(result: Any?) {
        (argCount as (Any?) -> Unit).invoke(result)
    }
}
