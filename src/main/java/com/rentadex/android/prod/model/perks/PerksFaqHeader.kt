/*
 * Holds a body and a title parsed by Gson and acts as a PerkFaqItem with itemType 3. Both strings
 * go through a Parcel in a fixed order.
 */
package com.rentadex.android.prod.model.perks

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.perks.faq.activity.model.PerkFaqItem

/**
 * Header item of the perk FAQ list
 */
data class PerksFaqHeader(
        @SerializedName("body")
        val body: String,
        @SerializedName("title")
        val title: String
) : PerkFaqItem, Parcelable {

    /**
     * Type code 3 sets it apart from the footer's 2 and the benefit's 4.
     */
    override val itemType: Int
        get() = 3

    /**
     * Reads body first and then title, mirroring writeToParcel; changing the order on only one
     * side would swap the two fields.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(body)
        writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PerksFaqHeader> = object : Parcelable.Creator<PerksFaqHeader> {
            override fun createFromParcel(source: Parcel): PerksFaqHeader = PerksFaqHeader(source)
            override fun newArray(size: Int): Array<PerksFaqHeader?> = arrayOfNulls(size)
        }
    }
}
