/*
 * Wraps a fixed CharSequence as a Label that returns the same text for any Resources, and makes it
 * Parcelable so it can be written to a Parcel and read back.
 */
package com.rentadex.android.prod.util

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

public data class CharSequenceLabel(public val charSequence: CharSequence) :
    Label,
    Parcelable {
    override fun invoke(resources: Resources): CharSequence = charSequence

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // TextUtils writes the text together with its parcelable spans. The CREATOR reads it back
        // through the matching TextUtils.CHAR_SEQUENCE_CREATOR, so the two must stay paired.
        TextUtils.writeToParcel(charSequence, out, flags)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<CharSequenceLabel> =
            object : Parcelable.Creator<CharSequenceLabel> {
                override fun newArray(size: Int): Array<CharSequenceLabel?> =
                    arrayOfNulls(size)

                override fun createFromParcel(parcel: Parcel): CharSequenceLabel =
                    CharSequenceLabel(
                        charSequence = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                    )
            }
    }
}
