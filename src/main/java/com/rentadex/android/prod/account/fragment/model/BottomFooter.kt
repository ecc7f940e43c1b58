/*
 * Bottom row model of type 1 with no fields. Its parcel form is one int, which is written and then
 * discarded on read.
 */
package com.rentadex.android.prod.account.fragment.model

import android.os.Parcel
import android.os.Parcelable

class BottomFooter():Parcelable, AccountItem{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads exactly this one int, so the reads and writes stay in step.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val itemType: Int get() {
        return 1
    }

    companion object CREATOR : Parcelable.Creator<BottomFooter> {
        override fun createFromParcel(parcel: Parcel): BottomFooter {
            parcel.readInt()
            return BottomFooter()
        }

        override fun newArray(size: Int): Array<BottomFooter?> {
            return arrayOfNulls(size)
        }
    }

    // Any footer counts as equal, so lists always treat it as the same item
    override fun equals(other: Any?): Boolean {
        return  other is BottomFooter
    }

    override fun hashCode(): Int {
        // Every instance shares the class hash, which matches an equals that treats all footers as
        // equal.
        return javaClass.hashCode()
    }
}
