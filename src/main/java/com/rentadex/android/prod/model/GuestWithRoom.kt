/*
 * Describes a guest and their room number, built from JSON by Gson and parcelled field by field in
 * constructor order. The raw id stays private and nullable, and callers read it through the id
 * property.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GuestWithRoom(
    @SerializedName("email_address") val emailAddress: String?,
    @SerializedName("first_name") val firstName: String,
    @SerializedName("id") private val _id: String?,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("room_number") val roomNumber: Int
) : Parcelable {

    // Missing ids are exposed as an empty string
    val id: String get() = _id ?: ""

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GuestWithRoom> = Creator()
    }

    class Creator : Parcelable.Creator<GuestWithRoom> {
        override fun createFromParcel(parcel: Parcel): GuestWithRoom {
            // The order must mirror writeToParcel: email, first name, raw id, last name, then room
            // number as an int. Only the first and last names are asserted non-null.
            return GuestWithRoom(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GuestWithRoom?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(emailAddress)
        parcel.writeString(firstName)
        // Writes the raw nullable id rather than the id property, so a null id comes back as null
        // after the round trip.
        parcel.writeString(_id)
        parcel.writeString(lastName)
        parcel.writeInt(roomNumber)
    }
}
