/*
 * Holds the optional list of BookerPhoto entries under customer_info, lets callers look one up by
 * id, and writes the list to a Parcel with a presence marker and a size so createFromParcel can
 * rebuild it.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class PhotoMetaData(
    @SerializedName("customer_info") private val customerInfo: List<BookerPhoto>?
) : Parcelable {

    /**
     * Returns the first entry whose id matches; gives null when the list is null or nothing
     * matches.
     */
    fun getCustomerInfo(id: String): BookerPhoto? = customerInfo?.firstOrNull { id == it.id }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val customerInfo = this.customerInfo

        // The 0 or 1 marker keeps a null list apart from an empty one, which is written as 1
        // followed by size 0.
        if (customerInfo == null) {
            parcel.writeInt(0)
        } else {
            // Non-null marker, then the list size
            parcel.writeInt(1)
            parcel.writeInt(customerInfo.size)

            customerInfo.forEach { customer ->
                customer.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<PhotoMetaData> {
        override fun createFromParcel(parcel: Parcel): PhotoMetaData {
            // Mirrors writeToParcel: marker, then size, then that many BookerPhoto records read in
            // order.
            val customerInfo = if (parcel.readInt() == 0) {
                null
            } else {
                val customerInfoSize = parcel.readInt()

                ArrayList<BookerPhoto>(customerInfoSize).apply {
                    repeat (customerInfoSize) {
                        add(BookerPhoto.CREATOR.createFromParcel(parcel))
                    }
                }
            }

            return PhotoMetaData(customerInfo)
        }

        override fun newArray(size: Int): Array<PhotoMetaData?> {
            return arrayOfNulls(size)
        }
    }
}
