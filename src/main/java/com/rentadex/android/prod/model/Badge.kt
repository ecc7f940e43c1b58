/*
 * Maps a badge's text and two color codes from JSON, and turns each code into an Android color int
 * whenever backgroundColor or textColor is read. The raw codes stay private, so callers only see
 * parsed values. A code that Color.parseColor rejects falls back to a fixed color instead of
 * throwing. The three strings are parcelled in declaration order.
 */
package com.rentadex.android.prod.model

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Badge(
    @SerializedName("background_color") private val _backgroundColorCode: String,
    @SerializedName("text") val text: String,
    @SerializedName("text_color") private val _textColorCode: String
) : Parcelable {

    val backgroundColor: Int
        get() {
            var color: Int
            // Parsing runs on every access, not once. A malformed code such as "#12", whose length
            // parseColor does not accept, takes the fallback.
            try {
                color = Color.parseColor(this._backgroundColorCode)
            } catch (e: Exception) {
                // Falls back to a dark, slightly translucent color.
                color = Color.parseColor("#E6342442")
            }
            return color
        }

    val textColor: Int
        get() {
            var color: Int
            try {
                color = Color.parseColor(this._textColorCode)
            } catch (e: Exception) {
                // Falls back to white.
                color = Color.parseColor("#FFFFFFFF")
            }
            return color
        }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_backgroundColorCode)
        parcel.writeString(text)
        parcel.writeString(_textColorCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Badge> {
        override fun createFromParcel(parcel: Parcel): Badge {
            return Badge(parcel)
        }

        override fun newArray(size: Int): Array<Badge?> {
            return arrayOfNulls(size)
        }
    }
}
