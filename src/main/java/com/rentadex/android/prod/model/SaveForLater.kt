/*
 * Describes a save-for-later discount offer: an amount, a required confirmation label, an enabled
 * flag, and two optional texts for saving or using the discount now, mapped from JSON by Gson.
 * writeToParcel and CREATOR pass the fields through a Parcel in one fixed order: amount, label,
 * flag, then the two texts.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SaveForLater(
        @SerializedName("amount") val amount: Float,
        @SerializedName("confirmation_label") val confirmationLabel: String,
        @SerializedName("enabled") val enabled: Boolean,
        @SerializedName("option_text_save_for_later") val optionTextSaveForLater: String?,
        @SerializedName("option_text_use_discount_now") val optionTextUseDiscountNow: String?
) :Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(amount)
        dest.writeString(confirmationLabel)
        // The enabled flag travels as 1 or 0, and the reader maps any nonzero value to true.
        dest.writeInt(if(enabled) 1 else 0)
        dest.writeString(optionTextSaveForLater)
        dest.writeString(optionTextUseDiscountNow)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<SaveForLater> = object : Parcelable.Creator<SaveForLater> {
            override fun createFromParcel(source: Parcel): SaveForLater {
                // Reads must follow the write order exactly, since a float, string and int
                // misaligned by one slot would corrupt every later field.
                return SaveForLater(source.readFloat(),
                        source.readString()!!,
                        source.readInt() != 0,
                        source.readString(),
                        source.readString())
            }

            override fun newArray(size: Int): Array<SaveForLater?> {
                return arrayOfNulls(size)
            }
        }
    }
}
