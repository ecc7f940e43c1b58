/*
 * Holds a promo badge's colors, optional gradient, icon, text and animation flag, filled by Gson
 * from the keys in the @SerializedName annotations and passed between Android components as a
 * Parcelable. The data class's generated equality would compare the gradient array by identity, so
 * equals and hashCode are written out to compare it by content. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order: the flag as an int, then the strings
 * with the gradient as a string array.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A promo badge: its colors, optional gradient, icon and text.
 */
@Suppress("kotlin:S1192")
data class PromoBadge(
    @SerializedName("animated")
    private val animated: Boolean,
    @SerializedName("background_color")
    val backgroundColorCode: String,
    @SerializedName("background_gradient")
    val backgroundGradientColors: Array<String>?,
    @SerializedName("icon_url")
    val iconUrl: String?,
    @SerializedName("price_tint_color")
    val priceTintColor: String,
    @SerializedName("text")
    val text: String?,
    @SerializedName("text_color")
    val textColor: String
) : Parcelable {

    /**
     * Fills the required color fields with fixed color codes and leaves gradient, icon and text
     * null, with animation off.
     */
    constructor() : this(
        backgroundColorCode = "#E6AA1A00",
        backgroundGradientColors = null,
        iconUrl = null,
        priceTintColor = "#95E27F",
        text = null,
        textColor = "#FFFFFF",
        animated = false)

    /**
     * animated is private, so this is the only read access from outside the class.
     */
    fun getAnimated() = animated

    // The gradient array is compared and hashed by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PromoBadge

        if (animated != other.animated) return false
        if (backgroundColorCode != other.backgroundColorCode) return false
        // Two null gradients count as equal, while null and an empty array do not.
        if (!(backgroundGradientColors contentEquals other.backgroundGradientColors)) return false
        if (iconUrl != other.iconUrl) return false
        if (priceTintColor != other.priceTintColor) return false
        if (text != other.text) return false
        if (textColor != other.textColor) return false
        return true
    }

    override fun hashCode(): Int {
        // Mixes the fields in the same order equals checks them, so equal badges always hash
        // alike; null fields add 0.
        var result = animated.hashCode()
        result = 31 * result + backgroundColorCode.hashCode()
        result = 31 * result + (backgroundGradientColors?.contentHashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + priceTintColor.hashCode()
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + textColor.hashCode()
        return result
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // Any non-zero int read back counts as true.
        writeInt(if (animated) 1 else 0)
        writeString(backgroundColorCode)
        // A null gradient comes back as null from createStringArray, so the field keeps its null.
        writeStringArray(backgroundGradientColors)
        writeString(iconUrl)
        writeString(priceTintColor)
        writeString(text)
        writeString(textColor)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PromoBadge> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // Reads strictly by position; reordering either side shifts every later field into
                // the wrong property.
                PromoBadge(
                    readInt() != 0,
                    readString(),
                    createStringArray(),
                    readString(),
                    readString(),
                    readString(),
                    readString()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<PromoBadge>(size)
        }
    }

}
