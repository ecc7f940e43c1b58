/*
 * Holds a booker's profile as decoded from JSON, with each field bound to its snake_case key, and
 * lets it travel between Android components as a Parcelable. The private parcel constructor must
 * read fields in exactly the order writeToParcel writes them: ints and strings interleaved, then a
 * 1/0 flag saying whether booker photos follow, then the id and the private flag stored as an int.
 */
package com.rentadex.android.prod.model.profile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.model.BookerPhotos

/**
 * [Profile] holds a booker's profile details and status.
 */
data class Profile(
    @SerializedName("cities_count")
    val citiesCount: Int,
    @SerializedName("countries_count")
    val countriesCount: Int,
    @SerializedName("current_perks_level")
    val currentPerksLevel: String?,
    @SerializedName("first_name")
    val firstName: String?,
    @SerializedName("last_name")
    val lastName: String?,
    @SerializedName("nights_count")
    val nightsCount: Int,
    @SerializedName("tag_line")
    val tagLine: String?,
    @SerializedName("customer_hotel_photos")
    val bookerPhotos: BookerPhotos?,
    @SerializedName("perks_stats_description")
    val perksStatsDescription: String?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("private_profile")
    var isPrivateProfile: Boolean
) : Parcelable {

    /**
     * Joins the two name parts with one space, so "Ana" and "Lee" give "Ana Lee"; a null part is
     * inserted as the text "null".
     */
    val fullName: String
        get() = this.firstName + " " + this.lastName

    /**
     * Builds an empty profile with all counts at zero, all text and photos null, and the profile
     * public.
     */
    constructor() : this(
        citiesCount = 0,
        countriesCount = 0,
        currentPerksLevel = null,
        firstName = null,
        lastName = null,
        nightsCount = 0,
        tagLine = null,
        bookerPhotos = null,
        perksStatsDescription = null,
        id = null,
        isPrivateProfile = false
    )

    /** The customer's loyalty levels and spend; only the signed-in customer's own profile has it. */
    @SerializedName("loyalty")
    var loyalty: com.rentadex.android.prod.model.Loyalty? = null

    /**
     * Only ever turns the flag on; clearing it needs a direct write to isPrivateProfile.
     */
    fun setPrivateProfile() {
        isPrivateProfile = true
    }

    /**
     * Reads the presence flag before the photos, so BookerPhotos consumes the following bytes only
     * when that flag is 1; any change of order here or in writeToParcel shifts every later field.
     */
    private constructor(parcel: Parcel) : this(
        citiesCount = parcel.readInt(),
        countriesCount = parcel.readInt(),
        currentPerksLevel = parcel.readString(),
        firstName = parcel.readString(),
        lastName = parcel.readString(),
        nightsCount = parcel.readInt(),
        tagLine = parcel.readString(),
        bookerPhotos = if (parcel.readInt() == 0) null else BookerPhotos.CREATOR.createFromParcel(parcel),
        perksStatsDescription = parcel.readString(),
        id = parcel.readString(),
        isPrivateProfile = parcel.readInt() != 0
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.citiesCount)
        out.writeInt(this.countriesCount)
        out.writeString(this.currentPerksLevel)
        out.writeString(this.firstName)
        out.writeString(this.lastName)
        out.writeInt(this.nightsCount)
        out.writeString(this.tagLine)
        // The 1 or 0 marker lets the reader tell a missing photos object from one that is present.
        if (this.bookerPhotos != null) {
            out.writeInt(1)
            this.bookerPhotos.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
        out.writeString(this.perksStatsDescription)
        out.writeString(this.id)
        out.writeInt(if (this.isPrivateProfile) 1 else 0)
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which is where Android looks for it when
         * unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Profile> = object : Parcelable.Creator<Profile> {
            override fun createFromParcel(source: Parcel): Profile {
                return Profile(source)
            }

            override fun newArray(size: Int): Array<Profile?> {
                return arrayOfNulls(size)
            }
        }
    }
}
