/*
 * Model classes for a hotel profile that Gson builds from JSON, using the field names given in the
 * annotations, and that can be passed between Android components as a Parcel. HotelProfile holds
 * up to nine optional Sections plus photo, profile and review data, and each nested type writes
 * and reads its own fields. Parcel reading and writing rely on the private extension functions at
 * the end of the file. Those functions add a presence flag before each nullable value and a size
 * before each list. Each writeToParcel must put values in exactly the order its matching
 * createFromParcel reads them, because a Parcel keeps no field names.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

/**
 * The nine Section fields are each written behind a presence flag. bookerPhotos is not nullable,
 * so it is written with no flag. needToKnow and thingsToKeepInMind are var and can be replaced
 * after construction, which changes equals and hashCode.
 */
class HotelProfile(
        @SerializedName("amenities") val amenities: Section?,
        @SerializedName("hotel") val hotel: Section?,
        @SerializedName("room") val room: Section?,
        @SerializedName("food_and_dining") val food: Section?,
        @SerializedName("why_we_like_it") val whyWeLikeIt: Section?,
        @SerializedName("need_to_know") var needToKnow: Section?,
        @SerializedName("things_to_keep_in_mind") var thingsToKeepInMind: Section?,
        @SerializedName("fine_print") val finePrint: Section?,
        @SerializedName("health_and_safety") val healthAndSafety: Section?,
        @SerializedName("customer_hotel_photos") val bookerPhotos: BookerPhotos,
        @SerializedName("eps_profile_information") val epsProfileInformation: EPSProfileInformation?,
        @SerializedName("review_details") val reviewDetails: ReviewDetails?
) : Parcelable {

    /**
     * This is true only if thingsToKeepInMind holds a top-level line item whose title exactly
     * matches the key string. Subsections are not searched, and a missing section or missing line
     * items give false.
     */
    val hasBusinessDetails : Boolean
        get() {
            return thingsToKeepInMind?.lineItems?.any { lineItem -> lineItem.title == "business_registration_number" } ?: false
        }

    /**
     * This compares all twelve fields with their own equals, so it matches hashCode below, which
     * uses the same fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HotelProfile) return false

        if (amenities != other.amenities) return false
        if (hotel != other.hotel) return false
        if (room != other.room) return false
        if (food != other.food) return false
        if (whyWeLikeIt != other.whyWeLikeIt) return false
        if (needToKnow != other.needToKnow) return false
        if (thingsToKeepInMind != other.thingsToKeepInMind) return false
        if (finePrint != other.finePrint) return false
        if (healthAndSafety != other.healthAndSafety) return false
        if (bookerPhotos != other.bookerPhotos) return false
        if (epsProfileInformation != other.epsProfileInformation) return false
        if (reviewDetails != other.reviewDetails) return false

        return true
    }

    /**
     * This uses the standard 31-multiplier chain over the same fields as equals, with 0 standing
     * in for each null field.
     */
    override fun hashCode(): Int {
        var result = amenities?.hashCode() ?: 0
        result = 31 * result + (hotel?.hashCode() ?: 0)
        result = 31 * result + (room?.hashCode() ?: 0)
        result = 31 * result + (food?.hashCode() ?: 0)
        result = 31 * result + (whyWeLikeIt?.hashCode() ?: 0)
        result = 31 * result + (needToKnow?.hashCode() ?: 0)
        result = 31 * result + (thingsToKeepInMind?.hashCode() ?: 0)
        result = 31 * result + (finePrint?.hashCode() ?: 0)
        result = 31 * result + (healthAndSafety?.hashCode() ?: 0)
        result = 31 * result + bookerPhotos.hashCode()
        result = 31 * result + (epsProfileInformation?.hashCode() ?: 0)
        result = 31 * result + (reviewDetails?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HotelProfile(amenities=$amenities, hotel=$hotel, room=$room, food=$food, whyWeLikeIt=$whyWeLikeIt, needToKnow=$needToKnow, thingsToKeepInMind=$thingsToKeepInMind, finePrint=$finePrint, healthAndSafety=$healthAndSafety, bookerPhotos=$bookerPhotos, epsProfileInformation=$epsProfileInformation, reviewDetails=$reviewDetails)"
    }

    /**
     * _subsections keeps the raw JSON value, which may be null. The generated equals compares that
     * raw value, so null and an empty list are not equal here.
     */
    data class Section(
            @SerializedName("line_items") val lineItems: List<LineItem>,
            @SerializedName("subsections") private val _subsections: List<Subsection>?,
            @SerializedName("title") val title: String
    ) : Parcelable {

        /**
         * The public view of _subsections, which turns a missing value into an empty list so
         * callers need no null check.
         */
        val subsections: List<Subsection>
            get() {
                return _subsections ?: listOf()
            }

        /**
         * This hashes _subsections rather than the subsections getter, which keeps null and empty
         * apart, the same way the generated equals does.
         */
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + lineItems.hashCode()
            result = 31 * result + (_subsections?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Section(title=$title, lineItems=$lineItems, _subsections=$_subsections)"
        }

        /**
         * The parcel order is title, line items, presence flag, then subsections. For title "A",
         * one line item and null subsections, it writes the string, size 1, that item's fields,
         * and then a single 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeItems(lineItems, flags)
            val subsections = _subsections
            if (subsections == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeItems(subsections, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Section> {
                override fun createFromParcel(parcel: Parcel): Section {
                    // If the parcel holds a null string here, the !! throws a
                    // NullPointerException. writeToParcel writes the non-null title, so this read
                    // matches it.
                    val title = parcel.readString()!!
                    val lineItems = parcel.readItems(LineItem.CREATOR)
                    // This reads the flag written by writeToParcel, so a null list comes back as
                    // null rather than as an empty list.
                    val subsections = if (parcel.readInt() == 0) null else parcel.readItems(Subsection.CREATOR)
                    // The constructor takes line items, subsections and title in that order, which
                    // differs from the parcel order, so the values are named locals read first.
                    return Section(lineItems, subsections, title)
                }

                override fun newArray(size: Int): Array<Section?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class Subsection(
            @SerializedName("title") val title: String,
            @SerializedName("collapsable") private val _collapsable: Boolean?,
            @SerializedName("line_items") val lineItems: List<LineItem>
    ) : Parcelable {

        /**
         * A missing collapsable value in the JSON counts as not collapsable.
         */
        val collapsable: Boolean
            get() = _collapsable ?: false

        /**
         * _collapsable is written with its null state kept, so a round trip returns null, true or
         * false unchanged.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeNullableBoolean(_collapsable)
            parcel.writeItems(lineItems, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Subsection> {
                // The arguments are read in order, matching writeToParcel: title, then the
                // nullable boolean, then the list.
                override fun createFromParcel(parcel: Parcel): Subsection {
                    return Subsection(
                            parcel.readString()!!,
                            parcel.readNullableBoolean(),
                            parcel.readItems(LineItem.CREATOR))
                }

                override fun newArray(size: Int): Array<Subsection?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class LineItem(
            @SerializedName("title") val title: String?,
            @SerializedName("description") val description: String,
            @SerializedName("icon_url") val iconUrl: String?,
            @SerializedName("popular") @Suppress("PropertyName") private val _isPopular: Boolean?
    ) : Parcelable {

        /**
         * A missing popular flag counts as not popular.
         */
        val isPopular: Boolean
            get() {
                return _isPopular ?: false
            }

        /**
         * writeString accepts null, so title and iconUrl need no separate flag. createFromParcel
         * reads them as nullable strings in the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(description)
            parcel.writeString(iconUrl)
            parcel.writeNullableBoolean(_isPopular)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<LineItem> {
                // Only description is asserted non-null with !!, to match its non-null type. title
                // and iconUrl stay nullable.
                override fun createFromParcel(parcel: Parcel): LineItem {
                    return LineItem(
                            parcel.readString(),
                            parcel.readString()!!,
                            parcel.readString(),
                            parcel.readNullableBoolean())
                }

                override fun newArray(size: Int): Array<LineItem?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * positivePercentage and totalCount are plain Ints with no range check here. They are written
     * first and read first as raw ints.
     */
    data class ReviewDetails(
            @SerializedName("positive_percentage") val positivePercentage: Int,
            @SerializedName("total_count") val totalCount: Int,
            @SerializedName("reviews") val customerReviews: List<CustomerReview>,
            @SerializedName("disclaimer") val disclaimer: String?
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(positivePercentage)
            parcel.writeInt(totalCount)
            parcel.writeItems(customerReviews, flags)
            parcel.writeString(disclaimer)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ReviewDetails> {
                // parcelableCreator looks up CustomerReview's Parcelable creator through
                // kotlinx.parcelize, because no CREATOR field of it is referenced directly here.
                override fun createFromParcel(parcel: Parcel): ReviewDetails {
                    return ReviewDetails(
                            parcel.readInt(),
                            parcel.readInt(),
                            parcel.readItems(parcelableCreator<CustomerReview>()),
                            parcel.readString())
                }

                override fun newArray(size: Int): Array<ReviewDetails?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Warning: when adding/updating fields in this class,
        // please also do the same in the createFromParcel function.
        parcel.writeNullable(amenities, flags)
        parcel.writeNullable(hotel, flags)
        parcel.writeNullable(room, flags)
        parcel.writeNullable(food, flags)
        parcel.writeNullable(whyWeLikeIt, flags)
        parcel.writeNullable(needToKnow, flags)
        parcel.writeNullable(thingsToKeepInMind, flags)
        parcel.writeNullable(finePrint, flags)
        parcel.writeNullable(healthAndSafety, flags)
        // This is written inline with no presence flag, so createFromParcel must call
        // BookerPhotos.CREATOR directly at the same position.
        bookerPhotos.writeToParcel(parcel, flags)
        parcel.writeNullable(epsProfileInformation, flags)
        parcel.writeNullable(reviewDetails, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HotelProfile> {
            // The nine Section reads map to constructor positions in the order amenities, hotel,
            // room, food, whyWeLikeIt, needToKnow, thingsToKeepInMind, finePrint, healthAndSafety.
            // Swapping two writes would silently swap sections, because they share one type.
            override fun createFromParcel(parcel: Parcel): HotelProfile {
                // Warning: when adding/updating fields in this class,
                // please also do the same in the writeToParcel function.
                return HotelProfile(
                        parcel.readNullable(Section.CREATOR),
                        parcel.readNullable(Section.CREATOR),
                        parcel.readNullable(Section.CREATOR),
                        parcel.readNullable(Section.CREATOR),
                        parcel.readNullable(Section.CREATOR),
                        parcel.readNullable(Section.CREATOR),
                        parcel.readNullable(Section.CREATOR),
                        parcel.readNullable(Section.CREATOR),
                        parcel.readNullable(Section.CREATOR),
                        BookerPhotos.CREATOR.createFromParcel(parcel),
                        parcel.readNullable(EPSProfileInformation.CREATOR),
                        parcel.readNullable(ReviewDetails.CREATOR)
                )
            }

            override fun newArray(size: Int): Array<HotelProfile?> {
                return arrayOfNulls(size)
            }
        }
    }
}

// A nullable value is written as a 0/1 presence flag followed by the value itself.
private fun Parcel.writeNullable(value: Parcelable?, flags: Int) {
    // For example, a null section writes a single 0, and a present one writes 1 followed by its
    // own fields.
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        value.writeToParcel(this, flags)
    }
}

/**
 * Only a flag of 0 means null. Any other int leads to reading a full value with the creator.
 */
private fun <T> Parcel.readNullable(creator: Parcelable.Creator<T>): T? {
    return if (readInt() == 0) null else creator.createFromParcel(this)
}

// A list is written as its size followed by each item.
private fun Parcel.writeItems(items: List<Parcelable>, flags: Int) {
    // An empty list writes just a size of 0 and no items.
    writeInt(items.size)
    for (item in items) {
        item.writeToParcel(this, flags)
    }
}

/**
 * The size read first sets the ArrayList capacity and the number of items to read, so a wrong size
 * shifts every later read.
 */
private fun <T> Parcel.readItems(creator: Parcelable.Creator<T>): ArrayList<T> {
    val size = readInt()
    val list = ArrayList<T>(size)
    repeat(size) {
        list.add(creator.createFromParcel(this))
    }
    return list
}

/**
 * The value takes one or two ints: null writes 0, true writes 1 then 1, and false writes 1 then 0.
 */
private fun Parcel.writeNullableBoolean(value: Boolean?) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeInt(if (value) 1 else 0)
    }
}

private fun Parcel.readNullableBoolean(): Boolean? {
    // The second int is read only when the first is nonzero, and any nonzero second int gives
    // true.
    return if (readInt() == 0) null else readInt() != 0
}
