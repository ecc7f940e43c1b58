/*
 * Single-label row model with an id and an icon resource. It is parceled as id, icon, then label
 * and read back in that order.
 */
package com.rentadex.android.prod.account.fragment.model

import android.os.Parcel
import android.os.Parcelable

data class AccountLabelItem(
    val id:String,
    val iconResId:Int,
    val label:String
):Parcelable, AccountItem{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(iconResId)
        parcel.writeString(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val itemType: Int get() {
        return 5
    }

    companion object CREATOR : Parcelable.Creator<AccountLabelItem> {
        override fun createFromParcel(parcel: Parcel): AccountLabelItem {
            // id and label are non-null, so a null string from the parcel makes !! throw; this row
            // reports type 5.
            return AccountLabelItem(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AccountLabelItem?> {
            return arrayOfNulls(size)
        }
    }
}
