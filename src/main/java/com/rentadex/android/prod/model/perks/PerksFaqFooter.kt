/*
 * Holds a single body string parsed by Gson and serves as a PerkFaqItem with itemType 2. Its
 * Parcel form is just that one string.
 */
package com.rentadex.android.prod.model.perks

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.perks.faq.activity.model.PerkFaqItem

/**
 * Footer item of the perk FAQ list
 */
data class PerksFaqFooter(
        @SerializedName("body")
        val body: String
) : PerkFaqItem, Parcelable {

    override val itemType: Int
        get() = 2

    /**
     * A null body in the Parcel throws at the !! check.
     */
    constructor(source: Parcel) : this(
            source.readString()!!)

    override fun describeContents() = 0

    /**
     * Only body is written, matching the single read in the constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(body)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PerksFaqFooter> = object : Parcelable.Creator<PerksFaqFooter> {
            override fun createFromParcel(source: Parcel): PerksFaqFooter = PerksFaqFooter(source)
            override fun newArray(size: Int): Array<PerksFaqFooter?> = arrayOfNulls(size)
        }
    }
}
