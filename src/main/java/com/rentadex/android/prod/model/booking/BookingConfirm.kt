/*
 * Parcelable pairing of a booking with its perks status, so a confirmation result can pass between
 * Android components. Writing and reading are written by hand and must stay in step: the booking
 * goes into the parcel first, then the perks status.
 */
package com.rentadex.android.prod.model.booking

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.perks.PerksStatus

data class BookingConfirm(
    @SerializedName("booking") val booking: Booking,
    @SerializedName("perks_status") val perksStatus: PerksStatus
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // Order matters: createFromParcel reads Booking first and then PerksStatus from the
            // same parcel position, so changing the order on either side would misread the data.
            booking.writeToParcel(this, flags)
            perksStatus.writeToParcel(this, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<BookingConfirm> {
        override fun createFromParcel(parcel: Parcel): BookingConfirm? {
            return parcel.run {
                BookingConfirm(
                    Booking.CREATOR.createFromParcel(this),
                    PerksStatus.CREATOR.createFromParcel(this)
                )
            }
        }

        override fun newArray(size: Int): Array<BookingConfirm?> {
            return arrayOfNulls(size)
        }
    }

}
