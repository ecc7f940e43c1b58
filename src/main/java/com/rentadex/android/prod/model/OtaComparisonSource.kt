/*
 * Holds one comparison rate with its source id, last-checked text and optional discount list,
 * mapped from JSON through Gson field names. The Parcel layout is name, rate, id, lastChecked,
 * then a discount block, then discountDescription. The discount block delegates each item to
 * HTDiscount's own parcel code. CREATOR reads every value back in exactly this order.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OtaComparisonSource(
        @SerializedName("title")
        val name: String,
        @SerializedName("rate")
        val rate: Double,
        @SerializedName("rate_source_id")
        val rateSourceId: Int,
        @SerializedName("last_checked")
        val lastChecked: String?,
        @SerializedName("discount_amounts")
        val htDiscounts: List<HTDiscount>?,
        @SerializedName("discounts_description")
        val discountDescription: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeDouble(rate)
        parcel.writeInt(rateSourceId)
        parcel.writeString(lastChecked)
        // A leading marker int keeps a null list (0) distinct from an empty one (1, then size 0).
        // For example, two discounts are written as 1, 2 and then two HTDiscount records.
        if (htDiscounts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the items so the reader knows how many HTDiscount records to
            // pull.
            parcel.writeInt(htDiscounts.size)
            for (d in htDiscounts) {
                d.writeToParcel(parcel, flags)
            }
        }
        // This field is written after the discount block, so the reader must consume the whole
        // block before reading it.
        parcel.writeString(discountDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OtaComparisonSource> {
        override fun createFromParcel(parcel: Parcel): OtaComparisonSource {
            val name = parcel.readString()
            val rateDouble = parcel.readDouble()
            val rateSrcId = parcel.readInt()
            val lastCheckedString = parcel.readString()
            var discountsArrayList: ArrayList<HTDiscount>? = null
            // This mirrors the marker int. When it is 0, no size or items follow, and the list
            // stays null.
            val discountsExist = parcel.readInt() != 0
            if (discountsExist) {
                val discountsSize = parcel.readInt()
                discountsArrayList = ArrayList(discountsSize)
                for (i in 0 until discountsSize) {
                    // This relies on HTDiscount.CREATOR reading exactly what
                    // HTDiscount.writeToParcel wrote. Otherwise every later field is read from the
                    // wrong position.
                    val discount = HTDiscount.CREATOR.createFromParcel(parcel)
                    discountsArrayList.add(discount)
                }
            }
            val discountDesc = parcel.readString()
            // Named arguments tie each local to its property regardless of the order in which they
            // were read.
            return OtaComparisonSource(
                    name = name,
                    rate = rateDouble,
                    rateSourceId = rateSrcId,
                    lastChecked = lastCheckedString,
                    htDiscounts = discountsArrayList,
                    discountDescription = discountDesc
            )
        }

        override fun newArray(size: Int): Array<OtaComparisonSource?> {
            return arrayOfNulls(size)
        }
    }
}
