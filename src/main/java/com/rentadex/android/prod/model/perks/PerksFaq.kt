/*
 * Groups a FAQ footer, a header and a list of levels parsed by Gson. It parcels them by delegating
 * to each part's own writeToParcel and CREATOR. Reading must follow the write order: footer,
 * header, then the levels.
 */
package com.rentadex.android.prod.model.perks

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PerksFaq(
        @SerializedName("footer")
        val footer: PerksFaqFooter,
        @SerializedName("header")
        val header: PerksFaqHeader,
        @SerializedName("levels")
        val levels: List<PerksFaqLevel>
) : Parcelable {

    // Levels are stored as a count followed by each level's own parcel data
    constructor(source: Parcel) : this(
            PerksFaqFooter.CREATOR.createFromParcel(source),
            PerksFaqHeader.CREATOR.createFromParcel(source),
            ArrayList<PerksFaqLevel>().apply {
                // With a count of 0 the list stays empty and no level data is read.
                repeat(source.readInt()) { add(PerksFaqLevel.CREATOR.createFromParcel(source)) }
            })

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        footer.writeToParcel(this, flags)
        header.writeToParcel(this, flags)
        // For 3 levels this writes the int 3 followed by three level records. The constructor's
        // repeat then reads exactly three back, so the count must come before the levels.
        writeInt(levels.size)
        levels.forEach { it.writeToParcel(this, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PerksFaq> = object : Parcelable.Creator<PerksFaq> {
            override fun createFromParcel(source: Parcel): PerksFaq = PerksFaq(source)
            override fun newArray(size: Int): Array<PerksFaq?> = arrayOfNulls(size)
        }
    }
}
