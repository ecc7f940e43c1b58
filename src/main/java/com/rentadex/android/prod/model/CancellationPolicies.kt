/*
 * Groups the descriptions of up to three cancellation policies and picks one by its type string.
 * The lookup returns null for an unknown type or a missing description. All three are parceled in
 * a fixed order, flexible, tpi and then two_rates_model, and each is preceded by a 0 or 1 presence
 * flag.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CancellationPolicies(
    @SerializedName("flexible") val flexiblePolicyDescription: CancellationPolicyDescription?,
    @SerializedName("tpi") val tpiPolicyDescription: CancellationPolicyDescription?,
    @SerializedName("two_rates_model") val twoRatesModel: CancellationPolicyDescription?
) : Parcelable {

    /**
     * Return the CancellationPolicyDescription for a specified cancellation policy type.
     *
     * @param type flexible, tpi, or two_rates_model
     * @return CancellationPolicyDescription or null if type not recognized
     */
    fun getCancellationPolicyForType(type: String) = when (type) {
        "flexible" -> flexiblePolicyDescription
        "tpi" -> tpiPolicyDescription
        "two_rates_model" -> twoRatesModel
        else -> null
    }

    override fun describeContents() = 0

    /**
     * A null description writes only its 0 flag. For example, when only tpi is set, the parcel
     * holds 0, then 1 and the tpi data, then 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (flexiblePolicyDescription == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            flexiblePolicyDescription.writeToParcel(dest, flags)
        }
        if (tpiPolicyDescription == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            tpiPolicyDescription.writeToParcel(dest, flags)
        }
        if (twoRatesModel == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            twoRatesModel.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<CancellationPolicies> {
            // The three arguments are read left to right to match the write order. When a flag is
            // 0, no description data is read, so the next flag is read from the correct place.
            override fun createFromParcel(parcel: Parcel) = CancellationPolicies(
                if (parcel.readInt() == 0) null else CancellationPolicyDescription.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else CancellationPolicyDescription.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else CancellationPolicyDescription.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<CancellationPolicies>(size)
        }
    }

}
