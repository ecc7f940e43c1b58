/*
 * A list entry with no data and an itemType of 6. Any two instances are equal, and its parcel form
 * is one int that createFromParcel reads and discards before building a fresh instance.
 */
package com.rentadex.android.prod.search.activity.model

import android.os.Parcel
import android.os.Parcelable

class PoweredByGoogleSearchItem : SearchItem {
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Comparing exact classes makes null, any other type and any subclass unequal.
        if (PoweredByGoogleSearchItem::class.java != other?.javaClass) return false

        return true
    }

    override val itemType: Int
        get() = 6

    override fun hashCode() = PoweredByGoogleSearchItem::class.java.hashCode()

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PoweredByGoogleSearchItem> = Creator()
    }

    class Creator : Parcelable.Creator<PoweredByGoogleSearchItem> {
        override fun createFromParcel(parcel: Parcel): PoweredByGoogleSearchItem {
            parcel.readInt()
            return PoweredByGoogleSearchItem()
        }

        override fun newArray(size: Int): Array<PoweredByGoogleSearchItem?> {
            return arrayOfNulls(size)
        }
    }
}
