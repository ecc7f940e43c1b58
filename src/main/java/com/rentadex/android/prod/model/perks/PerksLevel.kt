/*
 * Holds one spending tier, with its level number, minimum spend and benefits, and sends it through
 * a Parcel. The benefit list is written as a count followed by each benefit, and createFromParcel
 * reads it back in that order.
 */
package com.rentadex.android.prod.model.perks

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PerksLevel(
        @SerializedName("level") val level: Int,
        @SerializedName("minimum_spend") val minimumSpend: Int,
        @SerializedName("benefits") var benefits: List<PerksBenefit>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(level)
        writeInt(minimumSpend)
        writeInt(benefits.size)
        benefits.forEach { it.writeToParcel(this, flags) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PerksLevel> {
        override fun createFromParcel(parcel: Parcel): PerksLevel = with(parcel) {
            // Level and minimum spend are read into locals first, which keeps the Parcel read in
            // write order before the benefit count is taken.
            val level = readInt()
            val minimumSpend = readInt()
            PerksLevel(
                    level,
                    minimumSpend,
                    (0 until readInt()).map {
                        PerksBenefit.CREATOR.createFromParcel(this)
                    })
        }

        override fun newArray(size: Int): Array<PerksLevel?> {
            return arrayOfNulls(size)
        }
    }
}
