/*
 * Holds four optional strings that Gson fills from the JSON keys in the annotations, and lets them
 * travel in a Parcel. writeToParcel and the Parcel constructor, reached through CREATOR, must
 * handle the fields in the same order: email, liveChat, phone, hotelPhone.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CustomerSupportResponseTimes (
    @SerializedName("email")
    val email: String? = null,

    @SerializedName("live_chat")
    private val liveChat: String? = null,

    @SerializedName("phone")
    val phone: String? = null,

    @SerializedName("hotel_phone")
    val hotelPhone: String? = null

) : Parcelable {

    /**
     * Reads by position, so swapping two readString calls would silently put one field's value
     * into another; a null that was written is read back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.email)
        out.writeString(this.liveChat)
        out.writeString(this.phone)
        out.writeString(this.hotelPhone)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomerSupportResponseTimes> = object :
            Parcelable.Creator<CustomerSupportResponseTimes> {
            override fun createFromParcel(parcel: Parcel): CustomerSupportResponseTimes {
                return CustomerSupportResponseTimes(parcel)
            }

            override fun newArray(size: Int): Array<CustomerSupportResponseTimes?> {
                return arrayOfNulls(size)
            }
        }
    }
}
