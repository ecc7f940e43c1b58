/*
 * Support row model with a resource id and a label. It is parceled as an int then a string and
 * read back in the same sequence.
 */
package com.rentadex.android.prod.account.fragment.model

import android.os.Parcel
import android.os.Parcelable

data class AccountSupport(
    val resId:Int,
    val label:String
):Parcelable, AccountItem{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(resId)
        parcel.writeString(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reports row type 9 through AccountItem.
     */
    override val itemType: Int get() {
        return 9
    }
    companion object CREATOR : Parcelable.Creator<AccountSupport> {
        override fun createFromParcel(parcel: Parcel): AccountSupport {
            // A null label read from the parcel makes !! throw NullPointerException.
            return AccountSupport(
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AccountSupport?> {
            return arrayOfNulls(size)
        }
    }

}
