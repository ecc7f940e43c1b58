/*
 * Holds the cancellation label and cancellation policies the server returns and passes them
 * between Android components as a Parcelable. The optional label is written behind a 0/1 presence
 * flag, and the policies always follow; Creator reads the flag, then the label only when the flag
 * is non-zero, then the policies.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SettingsResponseV3(
    @SerializedName("cancellation_labels")
    val cancellationLabel: CancellationLabel?,

    @SerializedName("cancellation_policies")
    val cancellationPolicies: CancellationPolicies
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        when (cancellationLabel) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                cancellationLabel.writeToParcel(out, flags)
            }
        }
        cancellationPolicies.writeToParcel(out, flags)
    }

    class Creator : Parcelable.Creator<SettingsResponseV3> {
        override fun newArray(size: Int): Array<SettingsResponseV3?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel) = SettingsResponseV3(
            when (parcel.readInt()) {
                0 -> null
                else -> CancellationLabel.CREATOR.createFromParcel(parcel)
            },
            CancellationPolicies.CREATOR.createFromParcel(parcel)
        )
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettingsResponseV3> = Creator()
    }
}
