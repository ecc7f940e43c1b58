/*
 * Describes a cancellation by a type string, an optional badge and an optional refund policy, and
 * carries it through a Parcel. Each nullable part is written as an int flag, 0 for absent or 1 for
 * present, and the part's own data follows only when the flag is 1. Reading mirrors the write
 * order exactly.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class Cancellation(
    @SerializedName("type") val type: String,
    @SerializedName("badge") val badge: Badge?,
    @SerializedName("policy") val policy: Policy?
) : Parcelable {

    data class Policy(
        @SerializedName("deadline") val deadline: Date?,
        @SerializedName("percent_refunded") val percentRefunded: Int?,
        @SerializedName("returned_amount") val returnedAmount: Int?
    ) : Parcelable {

        override fun describeContents() = 0

        /**
         * The deadline goes through writeSerializable, which also stores null. Each nullable Int
         * is written as a flag followed by its value. For example, percentRefunded 50 with a null
         * returnedAmount writes 1, 50, 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(deadline)
            if (percentRefunded == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(percentRefunded)
            }
            if (returnedAmount == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(returnedAmount)
            }
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<Policy> {
                // Kotlin evaluates arguments left to right, so each flag is read just before its
                // value. Reordering these arguments would misread the parcel.
                override fun createFromParcel(parcel: Parcel) =
                    Policy(parcel.readSerializable() as Date?,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt())

                override fun newArray(size: Int): Array<Policy?> = arrayOfNulls(size)
            }
        }

    }

    override fun describeContents() = 0

    /**
     * Writes the type and then a flag for the badge. Badge data follows only when its flag is 1.
     * The policy is handled the same way.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        if (badge == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            badge.writeToParcel(dest, flags)
        }
        if (policy == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            policy.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Cancellation> {
            // Reads in write order: the type first, with !! asserting it is not null, then the
            // flag and optional data for the badge, then the same for the policy.
            override fun createFromParcel(parcel: Parcel) = Cancellation(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else Badge.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Policy.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<Cancellation?> = arrayOfNulls(size)
        }
    }

}
