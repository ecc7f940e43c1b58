/*
 * A parcelable line of a financial breakdown, holding a label, a value, an optional description
 * and whether the text is HTML, tagged with kind id 0 through the base class. writeToParcel writes
 * label, value, description, then the flag, and Creator.createFromParcel reads them back in that
 * same order, so the two must change together. Equality, hashing and toString all cover the same
 * four fields.
 */
package com.rentadex.android.prod.activity.hotels.elaborate.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
class FinancialBreakdownItem(
    val label: String,
    val isHtml: Boolean,
    val value: String,
    val description: String?
) : AdditionalInfoItem(0) {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(label)
        out.writeString(value)
        out.writeString(description)
        // The flag travels as an int, 1 for true and 0 for false, and is read back as true for any
        // nonzero value.
        out.writeInt(if (isHtml) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FinancialBreakdownItem) {
            return false
        }
        return label == other.label && value == other.value && description == other.description &&
            isHtml == other.isHtml
    }

    /**
     * Combines the fields with the usual multiplier of 31; a null description adds 0, so hashing
     * matches equals over the same four fields.
     */
    override fun hashCode(): Int {
        var result = label.hashCode()
        result = result * 31 + value.hashCode()
        result = result * 31 + (description?.hashCode() ?: 0)
        result = result * 31 + isHtml.hashCode()
        return result
    }

    override fun toString(): String {
        return "FinancialBreakdownItem(label=$label, value=$value, description=$description, isHtml=$isHtml)"
    }

    class Creator : Parcelable.Creator<FinancialBreakdownItem> {
        override fun createFromParcel(parcel: Parcel): FinancialBreakdownItem {
            // Label and value are non-null, so a null string at either position throws here.
            val label = parcel.readString()!!
            val value = parcel.readString()!!
            val description = parcel.readString()
            val isHtml = parcel.readInt() != 0
            return FinancialBreakdownItem(
                label = label,
                isHtml = isHtml,
                value = value,
                description = description
            )
        }

        override fun newArray(size: Int): Array<FinancialBreakdownItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static field rather than a getter, which is where the Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FinancialBreakdownItem> = Creator()
    }
}
