/*
 * Holds a user's perk status as parsed by Gson, with current and next level, spend so far, FAQ,
 * titles and optional texts, and sends it through a Parcel. Each nullable object is written as a 1
 * or 0 marker, followed by its data only when the object is present, and createFromParcel checks
 * the same marker before reading. Fields are written and read in constructor order, so adding or
 * moving a field means changing both methods together.
 */
package com.rentadex.android.prod.model.perks

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PerksStatus(
        @SerializedName("booking_confirmed_benefits_list_footer") private val benefitsListFooter: String?,
        @SerializedName("celebration_string") private val celebrationString: String?,
        @SerializedName("current_level") val currentLevel: PerksLevel?,
        @SerializedName("current_spend") val currentSpend: Int,
        @SerializedName("faq") val faq: PerksFaq,
        @SerializedName("leveled_up") var leveledUp: Boolean,
        @SerializedName("next_level") val nextLevel: PerksLevel?,
        @SerializedName("next_up") val nextUp: NextUpText?,
        @SerializedName("subtitle") val subtitle: String,
        @SerializedName("title") val title: String,
        @SerializedName("whats_next_title") private val whatsNextTitle: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(benefitsListFooter)
        writeString(celebrationString)

        // For a null current level only a 0 is written; a present one writes 1 and then its own
        // fields, for example level, minimum spend and benefit count.
        currentLevel?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)

        writeInt(currentSpend)
        faq.writeToParcel(this, flags)
        // The Boolean is stored as 1 or 0, and any nonzero value is read back as true.
        writeInt(if (leveledUp) 1 else 0)

        nextLevel?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)

        nextUp?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)

        writeString(subtitle)
        writeString(title)
        writeString(whatsNextTitle)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PerksStatus> {
        override fun createFromParcel(parcel: Parcel): PerksStatus = with(parcel) {
            // The non-null assertions on the last three strings throw if the Parcel holds null in
            // those places.
            PerksStatus(
                    readString(),
                    readString(),
                    if (readInt() != 0) PerksLevel.createFromParcel(this) else null,
                    readInt(),
                    PerksFaq.CREATOR.createFromParcel(this),
                    readInt() != 0,
                    if (readInt() != 0) PerksLevel.createFromParcel(this) else null,
                    if (readInt() != 0) NextUpText.createFromParcel(this) else null,
                    readString()!!,
                    readString()!!,
                    readString()!!
            )
        }

        override fun newArray(size: Int): Array<PerksStatus?> {
            return arrayOfNulls(size)
        }
    }
}
