/*
 * Models one achievement entry that Gson parses from the JSON keys in the annotations. It is shown
 * as an account list item and passed between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must change
 * together. The nullable badge and previousLevel are each preceded by an int flag: 1 when present,
 * 0 when absent. The nested badge type writes its two strings inline after that flag, with no flag
 * of its own.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.account.fragment.model.AccountItem

data class Achievement(
    @SerializedName("badge") val badge: AchievementBadge?,
    @SerializedName("current_count") val currentCount: Int,
    @SerializedName("description") val description: String,
    @SerializedName("collection") val isCollection: Boolean,
    @SerializedName("next_level") val nextLevel: Int,
    @SerializedName("previous_level") val previousLevel: Int?,
    @SerializedName("title") val title: String,
    @SerializedName("type") val type: String
) : AccountItem, Parcelable {

    /**
     * Every achievement reports item type 0 to the account list.
     */
    override val itemType: Int
        get() = 0

    /**
     * Locked only when the count is exactly zero; a count of 3 is unlocked.
     */
    val isLocked
        get() = currentCount == 0

    constructor(parcel: Parcel) : this(
        parcel.let {
            // Flag 0 means no badge was written; otherwise the badge's two strings follow directly
            // and are read by the nested constructor.
            if (it.readInt() == 0) {
                null
            } else {
                AchievementBadge(it)
            }
        },
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString()!!,
        parcel.readString()!!
    )

    data class AchievementBadge(
            @SerializedName("color") val backgroundColor: String,
            @SerializedName("text") val text: String
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            with (out) {
                writeString(backgroundColor)
                writeString(text)
            }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<AchievementBadge> {
            override fun createFromParcel(parcel: Parcel): AchievementBadge {
                return AchievementBadge(parcel)
            }

            override fun newArray(size: Int): Array<AchievementBadge?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with (out) {
            badge?.let {
                writeInt(1)
                // Passing the same parcel appends the badge strings right after the flag, matching
                // the nested read in the constructor.
                it.writeToParcel(out, flags)
            } ?: writeInt(0)
            writeInt(currentCount)
            writeString(description)
            writeInt(if (isCollection) 1 else 0)
            writeInt(nextLevel)
            // Flag then value, so a previousLevel of 4 writes 1 then 4, while null writes only 0.
            previousLevel?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(title)
            writeString(type)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Achievement> {
        override fun createFromParcel(parcel: Parcel): Achievement {
            return Achievement(parcel)
        }

        override fun newArray(size: Int): Array<Achievement?> {
            return arrayOfNulls(size)
        }
    }
}
