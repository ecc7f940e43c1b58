/*
 * Groups three optional nested Parcelable objects read by Gson and carries them through a Parcel.
 * Each field is written as an int marker: 0 for null, or 1 followed by the object's own parcel
 * data. The Parcel constructor reads that marker before deciding whether to call the type's
 * CREATOR. Both sides keep the order mandatoryFees, optionalFees, specialCheckInInstructions.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EPSProfileInformation(

    @SerializedName("mandatory_fees")
    val mandatoryFees: MandatoryFees?,

    @SerializedName("optional_fees")
    val optionalFees: OptionalFees?,

    @SerializedName("special_checkin_instructions")
    val specialCheckInInstructions: SpecialCheckInInstructions?

): Parcelable {

    /**
     * Each run block reads the marker first. For example, a parcel holding 0, 1, OptionalFees
     * data, 0 yields null, an OptionalFees, null.
     */
    constructor(parcel: Parcel) : this(
        parcel.run { if (readInt() == 0) null else MandatoryFees.CREATOR.createFromParcel(parcel) },
        parcel.run { if (readInt() == 0) null else OptionalFees.CREATOR.createFromParcel(parcel) },
        parcel.run { if (readInt() == 0) null else SpecialCheckInInstructions.CREATOR.createFromParcel(parcel) }
    )


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (this.mandatoryFees == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            // The nested object writes straight into the same parcel with no length prefix, so its
            // reader must consume exactly what it wrote.
            this.mandatoryFees.writeToParcel(out, flags)
        }

        if (this.optionalFees == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            this.optionalFees.writeToParcel(out, flags)
        }

        if (this.specialCheckInInstructions == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            this.specialCheckInInstructions.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EPSProfileInformation> = object : Parcelable.Creator<EPSProfileInformation> {
            override fun createFromParcel(parcel: Parcel): EPSProfileInformation {
                return EPSProfileInformation(parcel)
            }

            override fun newArray(size: Int): Array<EPSProfileInformation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
