/*
 * Promotions row model that pairs a count with a label. It is written as an int then a string and
 * restored in that order.
 */
package com.rentadex.android.prod.account.fragment.model

import android.os.Parcel
import android.os.Parcelable

data class AccountPromotions(
    val count:Int,
    val label:String
):Parcelable, AccountItem{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        parcel.writeString(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val itemType: Int get() {
        return 8
    }
    companion object CREATOR : Parcelable.Creator<AccountPromotions> {
        override fun createFromParcel(parcel: Parcel): AccountPromotions {
            // The label passes through !!, so a parcel holding a null label throws
            // NullPointerException instead of building the row.
            return AccountPromotions(
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AccountPromotions?> {
            return arrayOfNulls(size)
        }
    }
}
