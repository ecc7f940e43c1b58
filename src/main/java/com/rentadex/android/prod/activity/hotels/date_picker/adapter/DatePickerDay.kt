/*
 * Models each date picker cell as one of five day states, each carrying its LocalDate and, where
 * it is shown, an accessibility label. Every state implements Parcelable by hand: writeToParcel
 * writes its fields in a fixed order, and a secondary constructor reads them back in that same
 * order. A CREATOR companion sends createFromParcel to that constructor. Parcel data is
 * positional, so any field added, removed or reordered in one of these two methods must be changed
 * the same way in the other.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.adapter

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.rentadex.android.prod.R
import com.rentadex.android.prod.util.Label
import org.joda.time.LocalDate

sealed class DatePickerDay : Parcelable {
    abstract val localDate: LocalDate
    /**
     * Selectable, Selected and Unavailable require a non-null Label here, while Invalid and Hidden
     * always override it to null.
     */
    abstract val contentDescription: Label?

    data class Selectable(
        override val localDate: LocalDate,
        override val contentDescription: Label,
        val dealQuality: DealQuality,
        val price: Label?
    ) : DatePickerDay() {
        // Reads in write order and casts the Serializable back to LocalDate. The content
        // description uses !! because writeToParcel only ever writes a non-null value. Price may
        // come back null, since a null price is written as a null marker.
        constructor(parcel: Parcel) : this(
            parcel.readSerializable() as LocalDate,
            parcel.readParcelable(Selectable::class.java.classLoader)!!,
            DealQuality.valueOf(parcel.readString()!!),
            parcel.readParcelable(Selectable::class.java.classLoader)
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeSerializable(localDate)
            out.writeParcelable(contentDescription, flags)
            // The deal quality is written by constant name, not ordinal, so reordering DealQuality
            // keeps existing parcels readable, but renaming a constant makes valueOf throw when it
            // reads the old name.
            out.writeString(dealQuality.name)
            out.writeParcelable(price, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Selectable> {
            override fun createFromParcel(parcel: Parcel): Selectable {
                return Selectable(parcel)
            }

            override fun newArray(size: Int): Array<Selectable?> {
                return arrayOfNulls(size)
            }
        }

        // Each quality pairs a color resource for the cell tint with an optional string resource;
        // DEFAULT has no string resource, so its contentDescription is null.
        enum class DealQuality(@ColorRes val backgroundTint: Int, @StringRes val contentDescription: Int?) {
            DEFAULT(R.color.date_picker_deal_default,null),
            GOOD(R.color.date_picker_deal_good,R.string.date_picker_deal_quality_good),
            GREAT(R.color.date_picker_deal_great,R.string.date_picker_deal_quality_great)
        }
    }

    data class Selected(
        override val localDate: LocalDate,
        override val contentDescription: Label,
        val price: Label?
    ) : DatePickerDay() {
        /**
         * Same layout as Selectable without the deal quality: the date, then the required content
         * description, then the nullable price.
         */
        constructor(parcel: Parcel) : this(
            parcel.readSerializable() as LocalDate,
            parcel.readParcelable(Selected::class.java.classLoader)!!,
            parcel.readParcelable(Selected::class.java.classLoader)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(localDate)
            parcel.writeParcelable(contentDescription, flags)
            parcel.writeParcelable(price, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Selected> {
            override fun createFromParcel(parcel: Parcel): Selected {
                return Selected(parcel)
            }

            override fun newArray(size: Int): Array<Selected?> {
                return arrayOfNulls(size)
            }
        }

    }

    data class Unavailable(
        override val localDate: LocalDate,
        override val contentDescription: Label
    ) : DatePickerDay() {
        constructor(parcel: Parcel) : this(
            parcel.readSerializable() as LocalDate,
            parcel.readParcelable(Unavailable::class.java.classLoader)!!
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeSerializable(localDate)
            out.writeParcelable(contentDescription, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Unavailable> {
            override fun createFromParcel(parcel: Parcel): Unavailable {
                return Unavailable(parcel)
            }

            override fun newArray(size: Int): Array<Unavailable?> {
                return arrayOfNulls(size)
            }
        }
    }


    data class Invalid(
        override val localDate: LocalDate,
        val isEnabled: Boolean
    ) : DatePickerDay() {
        /**
         * The flag travels as an int, written as 1 for true and 0 for false, and any non-zero
         * value reads back as true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readSerializable() as LocalDate,
            parcel.readInt() != 0
        )

        /**
         * Fixed rather than parcelled, so only the date and the flag take space in the parcel.
         */
        override val contentDescription: Label? = null

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeSerializable(localDate)
            out.writeInt(if (isEnabled) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Invalid> {
            override fun createFromParcel(parcel: Parcel): Invalid {
                return Invalid(parcel)
            }

            override fun newArray(size: Int): Array<Invalid?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Only the date is stored, so a Hidden day parcels to a single Serializable and has no label.
     */
    data class Hidden(override val localDate: LocalDate) : DatePickerDay() {
        constructor(parcel: Parcel) : this(
            parcel.readSerializable() as LocalDate
        )

        override val contentDescription: Label? = null

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeSerializable(localDate)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Hidden> {
            override fun createFromParcel(parcel: Parcel): Hidden {
                return Hidden(parcel)
            }

            override fun newArray(size: Int): Array<Hidden?> {
                return arrayOfNulls(size)
            }
        }
    }

}
