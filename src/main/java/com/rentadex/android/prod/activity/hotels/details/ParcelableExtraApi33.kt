package com.rentadex.android.prod.activity.hotels.details

import android.content.Intent
import androidx.annotation.RequiresApi
import com.rentadex.android.prod.model.Booking

/**
 * The API 33 form of the booking lookup under BOOKING_EXTRA: the typed getParcelableExtra, which
 * only exists from API 33.
 */
@RequiresApi(33)
object ParcelableExtraApi33 {
    @JvmStatic
    fun getParcelableExtra(intent: Intent): Booking? {
        return intent.getParcelableExtra("BOOKING_EXTRA", Booking::class.java)
    }
}
