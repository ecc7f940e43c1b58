/*
 * Holds a photo record with an id, an optional customer profile, customer name fields, a capture
 * time and an optional hotel name, mapped from JSON by Gson and parcelled field by field. The
 * optional profile is written inline behind a presence flag and restored with the creator from
 * kotlinx.parcelize's parcelableCreator. The capture time travels as a serialized Joda DateTime.
 * Reads in the secondary constructor must stay in the exact order of writeToParcel.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import kotlinx.parcelize.parcelableCreator

data class BookerPhoto(
    @SerializedName("id") val id: String,
    @SerializedName("customer") val customerPublicProfile: CustomerPublicProfile?,
    @SerializedName("customer_id") val customerId: String,
    @SerializedName("customer_first_name") val customerFirstName: String,
    @SerializedName("customer_last_name") val customerLastName: String,
    @SerializedName("taken_at") val takenAt: DateTime,
    @SerializedName("hotel_name") val hotelName: String?
) : Parcelable {

    /**
     * A 0 flag yields a null profile and moves straight on to customerId. The cast to DateTime
     * throws if anything else was serialized at that position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() == 0)
            null
        else
            parcelableCreator<CustomerPublicProfile>().createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable() as DateTime,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        if (customerPublicProfile == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            customerPublicProfile.writeToParcel(parcel, flags)
        }
        parcel.writeString(customerId)
        parcel.writeString(customerFirstName)
        parcel.writeString(customerLastName)
        parcel.writeSerializable(takenAt)
        parcel.writeString(hotelName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BookerPhoto> {
        override fun createFromParcel(parcel: Parcel): BookerPhoto {
            return BookerPhoto(parcel)
        }

        override fun newArray(size: Int): Array<BookerPhoto?> {
            return arrayOfNulls(size)
        }
    }
}
