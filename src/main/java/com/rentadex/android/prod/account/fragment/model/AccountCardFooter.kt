/*
 * Footer row model that carries an optional message. It writes the message to a Parcel as one
 * string and rebuilds the row from that string.
 */
package com.rentadex.android.prod.account.fragment.model

import android.os.Parcel
import android.os.Parcelable

data class AccountCardFooter(
    val footerMessage:String? = null
):Parcelable, AccountItem{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(footerMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val itemType: Int get() {
        return 4
    }

    companion object CREATOR : Parcelable.Creator<AccountCardFooter> {
        override fun createFromParcel(parcel: Parcel): AccountCardFooter {
            // The message may be null, since writeString accepts null and readString returns it as
            // null with no !! check.
            return AccountCardFooter(parcel.readString())
        }

        override fun newArray(size: Int): Array<AccountCardFooter?> {
            return arrayOfNulls(size)
        }
    }
}
