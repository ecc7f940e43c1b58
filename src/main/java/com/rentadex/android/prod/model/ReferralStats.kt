/*
 * Holds referral counts, invites accepted and friends who booked, plus a private credit balance,
 * filled by Gson and parcelled as three ints in declaration order.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ReferralStats(
    @SerializedName("invites_accepted")
    val invitesAccepted: Int,
    @SerializedName("friends_who_booked")
    val friendsBooked: Int,
    @SerializedName("credit_balance")
    private val creditBalance: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int)= with(out) {
        writeInt(invitesAccepted)
        writeInt(friendsBooked)
        writeInt(creditBalance)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReferralStats> {
            override fun createFromParcel(parcel: Parcel) = with (parcel){
                // Reads back by position in the order written: invites, friends who booked, credit
                // balance.
                ReferralStats(
                    readInt(),
                    readInt(),
                    readInt())
            }

            override fun newArray(size: Int) = arrayOfNulls<ReferralStats>(size)
        }
    }
}
