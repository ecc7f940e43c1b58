/*
 * Header row model that holds an optional title. The title is written to a Parcel as a single
 * string and read back by the CREATOR.
 */
package com.rentadex.android.prod.account.fragment.model

import android.os.Parcel
import android.os.Parcelable

data class AccountCardHeader(
    val headerTitle:String? = null
):Parcelable, AccountItem{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headerTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reports row type 2 through AccountItem; a null title survives parceling because no !! is
     * applied on read.
     */
    override val itemType: Int get() {
        return 2
    }

    companion object CREATOR : Parcelable.Creator<AccountCardHeader> {
        override fun createFromParcel(parcel: Parcel): AccountCardHeader {
            return AccountCardHeader(parcel.readString())
        }

        override fun newArray(size: Int): Array<AccountCardHeader?> {
            return arrayOfNulls(size)
        }
    }
}
