/*
 * Carries a customer price, an original price and an optional promotional modal, mapped from JSON
 * by Gson and passed between Android components as a Parcelable. The two doubles and the modal are
 * written and read in the same order.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.model.v2.PromotionalModal

data class AdditionalNight(
    @SerializedName("customer_price") val customerPrice: Double,
    @SerializedName("original_price") val originalPrice: Double,
    @SerializedName("modal") val modal: PromotionalModal?
) : Parcelable {
    /**
     * The modal is restored through this class's class loader, and a null written by
     * writeParcelable comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readParcelable(AdditionalNight::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(customerPrice)
        parcel.writeDouble(originalPrice)
        parcel.writeParcelable(modal, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdditionalNight> {
        override fun createFromParcel(parcel: Parcel): AdditionalNight {
            return AdditionalNight(parcel)
        }

        override fun newArray(size: Int): Array<AdditionalNight?> {
            return arrayOfNulls(size)
        }
    }

}
