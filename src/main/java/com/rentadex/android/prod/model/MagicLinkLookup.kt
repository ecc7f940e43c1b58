/*
 * Maps the "auth_send_url" and "auto_generated_password" JSON fields to a Parcelable value.
 * writeToParcel stores the boolean as an int and then the string. CREATOR reads them back in that
 * same order, so changing either side alone would misread the parcel.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MagicLinkLookup(
        @SerializedName("auth_send_url")
        val magicLinkRequest: String,
        @SerializedName("auto_generated_password")
        val isShadowAccount: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is stored as 1 for true and 0 for false. On read, any non-zero int is treated
        // as true.
        parcel.writeInt(if (isShadowAccount) 1 else 0)
        parcel.writeString(magicLinkRequest)
    }

    override fun describeContents() = 0

    override fun hashCode(): Int {
        // Multiplies the flag's hash by 31 and adds the string's hash.
        return isShadowAccount.hashCode() * 31 + magicLinkRequest.hashCode()
    }

    override fun toString(): String {
        return "MagicLinkLookup(isShadowAccount=$isShadowAccount, magicLinkRequest=$magicLinkRequest)"
    }

    companion object CREATOR : Parcelable.Creator<MagicLinkLookup> {
        override fun createFromParcel(parcel: Parcel): MagicLinkLookup {
            // This read must come before readString to match the write order.
            val isShadowAccount = parcel.readInt() != 0
            return MagicLinkLookup(parcel.readString(), isShadowAccount)
        }

        override fun newArray(size: Int): Array<MagicLinkLookup?> {
            return arrayOfNulls(size)
        }
    }
}
